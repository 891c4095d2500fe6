package com.obronex.hs.elite;

/**
 * One Elite activity as the web service lists it (GetActivities): what it is, the points it gives
 * and whether the user has completed it.
 */
public class Activities
{
	private String activityId;
	private String description;
	private String completed;
	private String points;
	private String customLink;

	public Activities(String activityId, String description, String completed, String points, String customLink)
	{
		this.activityId = activityId;
		this.description = description;
		this.completed = completed;
		this.points = points;
		this.customLink = customLink;
	}

	public String getDescription(){return description;}
	public String getCompleted(){return completed;}
	public String getPoints(){return points;}
}
