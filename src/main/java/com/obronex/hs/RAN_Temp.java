package com.obronex.hs;

import com.obronex.hs.objects.RAN_Radiator;
import com.obronex.hs.objects.RAN_Room;

/**
 * Static state shared between screens: the room and radiator being edited, and whether a radiator
 * was saved.
 */
public class RAN_Temp 
{

	public static RAN_Room tempRoom;
	public static RAN_Radiator tempRadiator;
	public static boolean radiatorChosen = false;
	
}
