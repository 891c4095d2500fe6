/*
 * Keeps one project list on the Application object, shared by every screen. The list stays null
 * until setProjectList supplies one. listCreated and getProject handle the null case, but remove,
 * add, clear and makeProjectXml need a list to have been set first.
 */
package com.obronex.hs;

import android.app.Application;

import com.obronex.hs.objects.RAN_Project;

import java.util.ArrayList;
import java.util.Collections;

/** Common data object for whole application */
public class ObronexApplication extends Application {

    private ArrayList<RAN_Project> projectList = null;

    /** add project list */
    public void setProjectList(ArrayList<RAN_Project> list) {
        // Stores the caller's list itself, so changes made through this class also show in the
        // caller's reference.
        projectList = list;
    }

    /** check if list is created already */
    public boolean listCreated() {
        return (projectList != null) ? true : false;
    }

    /** get list of projects */
    public ArrayList<RAN_Project> getProjects() {
        return projectList;
    }

    /** get project at index if available */
    public RAN_Project getProject(int index) {
        // With three projects, index 3 or above returns null.
        if (projectList == null || index > projectList.size() - 1) return null;
        return projectList.get(index);
    }

    public void removeProject(RAN_Project p) {
        projectList.remove(p);
    }

    public void addProject(RAN_Project p) {
        projectList.add(p);
        // Sorting after each add keeps the list in RAN_Project's natural order, which
        // Collections.sort requires to be Comparable.
        Collections.sort(projectList);
    }

    /** clear saved list */
    public void clearProjects() {
        projectList.clear();
    }

    /**
     * Builds the document in memory: the UTF-8 declaration, a projects element, then each
     * project's toXml output in list order. An empty list yields only the header and the two tags.
     */
    public String makeProjectXml() {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        sb.append("<projects>\n");
        for (RAN_Project p: projectList) {
            sb.append(p.toXml());
        }
        sb.append("</projects>\n");
        return sb.toString();
    }

}
