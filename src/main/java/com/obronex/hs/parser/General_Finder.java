/*
 * Loads comma-separated raw resources into in-memory string tables and answers cell lookups and
 * row searches over them. parseFiles(Resources) must run before getValueDin, getValuefl,
 * getValueBad or getValueRoh. It fills each table through makeArray, which reads a resource line
 * by line and turns every line into a String[] row with makeRow. The getValue* methods choose one
 * table by heightCase and hand it to the private getValue, which returns "" instead of throwing
 * when a row, a column or the table itself is missing.
 */
package com.obronex.hs.parser;

import android.content.res.Resources;

import com.obronex.hs.R;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class General_Finder {
	private ArrayList<String[]> din_tabel_600;
	private ArrayList<String[]> din_tabel_1000;
	
	private ArrayList<String[]> fl_tabel_500;
	private ArrayList<String[]> fl_tabel_600;
	private ArrayList<String[]> fl_tabel_900;
	
	private ArrayList<String[]> bad_tabel_723;
	private ArrayList<String[]> bad_tabel_1100;
	private ArrayList<String[]> bad_tabel_1477;
	private ArrayList<String[]> bad_tabel_1854;
	
	private ArrayList<String[]> roh_tabel_400;
	private ArrayList<String[]> roh_tabel_500;
	private ArrayList<String[]> roh_tabel_600;
	private ArrayList<String[]> roh_tabel_750;
	private ArrayList<String[]> roh_tabel_900;
	
	private ArrayList<String[]> roh_tabel_length;

	
	
	public General_Finder() {}
	
	/**
	 * Gives every table a fresh list before filling it, so a second call reloads instead of
	 * appending. A resource that fails to open or read leaves its table empty or cut short,
	 * because makeArray swallows the error.
	 */
	public void parseFiles(Resources res)
	{
		din_tabel_600 = new ArrayList<String[]>();
		din_tabel_1000 = new ArrayList<String[]>();
		makeArray(res, R.raw.segment_hk,din_tabel_600);
		makeArray(res, R.raw.din_1000,din_tabel_1000);
		
		fl_tabel_500 = new ArrayList<String[]>();
		fl_tabel_600 = new ArrayList<String[]>();
		fl_tabel_900 = new ArrayList<String[]>();
		makeArray(res, R.raw.flach_500,fl_tabel_500);
		makeArray(res, R.raw.compact_hk,fl_tabel_600);
		makeArray(res, R.raw.flach_900,fl_tabel_900);
		
		bad_tabel_723 = new ArrayList<String[]>();
		bad_tabel_1100 = new ArrayList<String[]>();
		bad_tabel_1477 = new ArrayList<String[]>();
		bad_tabel_1854 = new ArrayList<String[]>();
		makeArray(res, R.raw.bad_723,bad_tabel_723);
		makeArray(res, R.raw.bad_1100,bad_tabel_1100);
		makeArray(res, R.raw.bad_1477,bad_tabel_1477);
		makeArray(res, R.raw.bad_1854,bad_tabel_1854);
		
		roh_tabel_400 = new ArrayList<String[]>();
		roh_tabel_500 = new ArrayList<String[]>();
		roh_tabel_600 = new ArrayList<String[]>();
		roh_tabel_750 = new ArrayList<String[]>();
		roh_tabel_900 = new ArrayList<String[]>();
		roh_tabel_length = new ArrayList<String[]>();
		
		makeArray(res, R.raw.roh_400,roh_tabel_400);
		makeArray(res, R.raw.roh_500,roh_tabel_500);
		makeArray(res, R.raw.roh_600,roh_tabel_600);
		makeArray(res, R.raw.roh_750,roh_tabel_750);
		makeArray(res, R.raw.roh_900,roh_tabel_900);
		
		makeArray(res, R.raw.roh_lenght,roh_tabel_length);
	}
	
	/**
	 * Appends to the caller's list without clearing it, so loading twice into one list doubles its
	 * rows.
	 */
	public void parseFiles(Resources res, int fileID, ArrayList<String[]> array)
	{
		makeArray(res, fileID, array);
	}
	
	private void makeArray(Resources res, int id, ArrayList<String[]> target)
	{
		BufferedReader br = null;
		try{
			DataInputStream in = new DataInputStream(res.openRawResource(id));
			br = new BufferedReader(new InputStreamReader(in));
            String strLine;
            
            // Reads with the platform default charset. Every line, blank ones included, becomes a
            // row, so a row index equals the line number counted from zero.
            while ((strLine = br.readLine()) != null)   {
            	target.add(makeRow(strLine));
            }
		}catch (Exception e) {                      //Catch exception if any
        }finally {
        	if(br != null)
        	{
        		try{
        			br.close();
        		}catch (Exception e) {
        		}
        	}
        }
        
	}
	
	private String[] makeRow(String rowText)
	{
		String[] row;
		// Pads empty fields so they survive the split as a single space: "a,,b" becomes "a, ,b"
		// and splits to ["a", " ", "b"]. Matches do not overlap, so ",,," becomes ", ,," and still
		// leaves one empty field. split also drops trailing empty fields, so "a,b," gives two
		// cells.
		rowText=rowText.replaceAll(",,", ", ,");
		row = rowText.split(",");
		return row;
	}
	
	public String getValueDin(int rowNumber,int columnNumber,int heightCase)
	{
		String tmp;
		
		// heightCase 0 reads the 600 table. Every other value, negatives included, reads the 1000
		// table.
		if(heightCase == 0)
			tmp = getValue(rowNumber,columnNumber,din_tabel_600);
		else
			tmp = getValue(rowNumber,columnNumber,din_tabel_1000);
		
		return tmp;
	}
	
	public String getValuefl(int rowNumber,int columnNumber,int heightCase)
	{
		String tmp;
		
		// 0 and 1 select the 500 and 600 tables. Every other value reads the 900 table.
		if(heightCase == 0)
			tmp = getValue(rowNumber,columnNumber,fl_tabel_500);
		else if(heightCase == 1)
			tmp = getValue(rowNumber,columnNumber,fl_tabel_600);
		else
			tmp = getValue(rowNumber,columnNumber,fl_tabel_900);
		
		return tmp;
	}
	
	public String getValueBad(int rowNumber,int columnNumber,int heightCase)
	{
		String tmp;
		
		// 0, 1 and 2 select the 723, 1100 and 1477 tables. Every other value reads the 1854 table.
		if(heightCase == 0)
			tmp = getValue(rowNumber,columnNumber,bad_tabel_723);
		else if(heightCase == 1)
			tmp = getValue(rowNumber,columnNumber,bad_tabel_1100);
		else if(heightCase == 2)
			tmp = getValue(rowNumber,columnNumber,bad_tabel_1477);
		else
			tmp = getValue(rowNumber,columnNumber,bad_tabel_1854);
		
		return tmp;
	}
	
	/**
	 * heightCase 0 to 4 select the 400, 500, 600, 750 and 900 tables; every other value reads
	 * roh_tabel_length.
	 */
	public String getValueRoh(int rowNumber,int columnNumber,int heightCase)
	{
		String tmp;
		
		if(heightCase == 0)
			tmp = getValue(rowNumber,columnNumber,roh_tabel_400);
		else if(heightCase == 1)
			tmp = getValue(rowNumber,columnNumber,roh_tabel_500);
		else if(heightCase == 2)
			tmp = getValue(rowNumber,columnNumber,roh_tabel_600);
		else if(heightCase == 3)
			tmp = getValue(rowNumber,columnNumber,roh_tabel_750);
		else if(heightCase == 4)
			tmp = getValue(rowNumber,columnNumber,roh_tabel_900);
		else
			tmp = getValue(rowNumber,columnNumber,roh_tabel_length);
		
		return tmp;
	}
	
	private String getValue(int rowNumber,int columnNumber,ArrayList<String[]> target)
	{
		String tmp2;
		// A row out of range, or a table still null because parseFiles has not run, throws inside
		// the try and yields "" after the stack trace is printed. A column past the row's end also
		// yields "", so callers see the same result for a failed lookup and a missing cell.
		try{
			String[] row = target.get(rowNumber);
			if(columnNumber <= row.length-1)
				tmp2 = row[columnNumber];
			else
				return "";
			
		}catch (Exception e)
		{
			e.printStackTrace();
			return "";
		}
		
		return tmp2;
	}
	
	public void array2DSize(ArrayList<String[]> array,int row,int column)
	{
		int tmp1 = array.size()-1;
		int tmp2;
		
		tmp2 = array.get(0).length-1;

	}
	
	/**
	 * Scans rows 1 up to columnlength - 1, skipping row 0. A cell matches if it contains
	 * searchString or is blank ("" or the " " that makeRow writes for empty fields). With stop
	 * true it returns the first match, otherwise the last, and it returns 0 when nothing matches.
	 * Example: column cells "x", "ab", " ", "abc" searched for "ab" give 1 when stopping and 3
	 * otherwise. columnlength must not exceed the list size, and each scanned row must have the
	 * column, or an exception is thrown.
	 */
	public int findIndexFromString2D(ArrayList<String[]> array,String searchString,int column,int columnlength,boolean stop)
	{
		int tmp = 0;
		for(int i = 1; i < columnlength; i++)
		{
			String[] tmpA = array.get(i);
			String tmpS = tmpA[column];
			if(tmpS.contains(searchString)||tmpS.length()==0||tmpS.equals(" "))
				{
					tmp = i;
					if(stop)
						break;
				}
		}
		
		return tmp;
	}
	
	/**
	 * Scans from row 0 for an exact, case-sensitive match and returns the first one. It also
	 * returns 0 when nothing matches, so that result looks the same as a match in row 0.
	 */
	public int findIndexFromvalue(ArrayList<String[]> array,String searchString,int column,int columnlength)
	{
		int tmp = 0;
		for(int i = 0; i < columnlength; i++)
		{
			String[] tmpA = array.get(i);
			if(searchString.equals(tmpA[column]))
				{
					tmp = i;
					break;
				}
		}
		
		return tmp;
	}
	
	public int findIndexwithConvertedString(ArrayList<String[]> array,String searchString,int column,int columnlength,boolean stop)
	{
		int index = 0;
		
		String convertedString = searchString;
		
		index = findIndexFromString2D(array,convertedString,column,columnlength,stop);
		
		return index;
	}
	
	/**
	 * Unlike the private getValue, this one checks no bounds and throws for a row or column out of
	 * range.
	 */
	public String getValue(ArrayList<String[]> array,int row,int column)
	{
		String tmp = "";
		String[] tmpA = array.get(row);
		tmp = tmpA[column];
				
		return tmp;
	}
	
}
