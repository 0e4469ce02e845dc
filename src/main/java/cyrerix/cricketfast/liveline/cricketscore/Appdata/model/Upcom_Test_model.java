package cyrerix.cricketfast.liveline.cricketscore.Appdata.model;

/**
 * One row of the Test schedule: a Test match's name, ground, date, the two teams, the result and
 * the two flag image URLs (url1 for team1, url2 for team2).
 */
public class Upcom_Test_model {
    private String match_name;
    private String stadium;
    private String date;
    private String team1;
    private String team2;
    private String result;
    private String url1;
    private String url2;

    public Upcom_Test_model(String match_name, String stadium, String date, String team1, String team2, String result, String url1, String url2) {
        this.match_name = match_name;
        this.stadium = stadium;
        this.date = date;
        this.team1 = team1;
        this.team2 = team2;
        this.result = result;
        this.url1 = url1;
        this.url2 = url2;
    }

    public String getMatch_name() {
        return match_name;
    }

    public String getStadium() {
        return stadium;
    }

    public String getDate() {
        return date;
    }

    public String getTeam1() {
        return team1;
    }

    public String getTeam2() {
        return team2;
    }

    public String getUrl1() {
        return url1;
    }

    public String getUrl2() {
        return url2;
    }
}
