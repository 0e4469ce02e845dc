package cyrerix.cricketfast.liveline.cricketscore.Appdata.model;

/**
 * A match found in a match list: its id, or the feed values MatchDetail copies (match number,
 * series, flags, short team names and date).
 */
public class MatchesItem {
    private String matchid;
    private String nmatch;
    private String series_name;
    private String t1img;
    private String t2img;
    private String t1name;
    private String t2name;
    private String date;

    public void setMatchid(String matchid) {
        this.matchid = matchid;
    }

    public void setNmatch(String nmatch) {
        this.nmatch = nmatch;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }

    public void setT1img(String t1img) {
        this.t1img = t1img;
    }

    public void setT2img(String t2img) {
        this.t2img = t2img;
    }

    public void setT1name(String t1name) {
        this.t1name = t1name;
    }

    public void setT2name(String t2name) {
        this.t2name = t2name;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
