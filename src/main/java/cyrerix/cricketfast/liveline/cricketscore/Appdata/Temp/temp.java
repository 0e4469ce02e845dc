/*
 * Holds one static, app-wide list of LiveMatchDetails that any code can read or change.
 */
package cyrerix.cricketfast.liveline.cricketscore.Appdata.Temp;

import cyrerix.cricketfast.liveline.cricketscore.Appdata.LiveMatchDetails;

import java.util.ArrayList;

public class temp {
    public static ArrayList<LiveMatchDetails> liveMatchDetailsArrayList=new ArrayList<>();
}
