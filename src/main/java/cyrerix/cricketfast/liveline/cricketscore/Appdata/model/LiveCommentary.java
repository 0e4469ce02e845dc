package cyrerix.cricketfast.liveline.cricketscore.Appdata.model;

/**
 * One line of a match's commentary, filled field by field by Commentaryfragment from a comm_lines
 * entry; a field stays null when its key is missing. A line with an over number has its text in
 * c_comm, one without in sub_comm, and an end-of-over line also has c_so_summ and the over's
 * scoreboard (the c_s* fields and the player names).
 */
public class LiveCommentary {
    /** The line's over and ball ("o_no"), its innings ("i_id"), score and event ("evt": four, six, wicket). */
    public String c_ono, c_iid, c_score, c_evt;
    /** The commentary text (HTML): c_comm for a line with an over number, sub_comm for one without. */
    public String c_comm, sub_comm;
    /** End of over: score, wickets, over, innings, the over's summary and its runs. */
    public String c_sscore, c_swkts, c_so_no, c_si_id, c_so_summ, c_sruns;
    /** The striker: name (looked up by id), id, runs and balls. */
    public String bat_name, c_sbat_name, c_sbat_runs, c_sbat_balls;
    /** The non-striker: name (looked up by id), id, runs and balls. */
    public String nsbat_name, c_nsbat_name, c_nsbat_runs, c_nsbat_balls;
    /** The bowler: name (looked up by id), id, overs, maidens, runs, wickets and the line's event. */
    public String bowl_name, c_sb_name, c_sb_overs, c_sb_maiden, c_sb_runs, c_sb_wkts, c_sb_evt;
}
