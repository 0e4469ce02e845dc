/*
 * Holds one static JSONArray field, players, which is null until assigned.
 */
package cyrerix.cricketfast.liveline.cricketscore.Appdata;

import org.json.JSONArray;

public class Util {

    public static JSONArray players;
}
