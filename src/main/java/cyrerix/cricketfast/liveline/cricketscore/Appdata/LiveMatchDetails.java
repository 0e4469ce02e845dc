package cyrerix.cricketfast.liveline.cricketscore.Appdata;

/**
 * One match of the live feed as Currentfragment builds it; every value is a string from the feed.
 * The key is the match's name in the feed object. score and wicket are the current innings' values
 * and score2 and wicket2 the other innings', whichever order the feed stores them in.
 */
public class LiveMatchDetails {
    private String key, ballsdone, ballsdone2, comment, date, flag1, flag2, inning, match_number;
    private String rate, rate2, rate_team, score, score2, series_name, status, t1, t2, team1, team2;
    private String title, type, venue, wicket, wicket2, target, total_balls, order;

    public LiveMatchDetails(String key, String ballsdone, String ballsdone2, String comment, String date,
                            String flag1, String flag2, String inning, String match_number, String rate,
                            String rate2, String rate_team, String score, String score2, String series_name,
                            String status, String t1, String t2, String team1, String team2, String title,
                            String type, String venue, String wicket, String wicket2, String target,
                            String total_balls, String order) {
        this.key = key;
        this.ballsdone = ballsdone;
        this.ballsdone2 = ballsdone2;
        this.comment = comment;
        this.date = date;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.inning = inning;
        this.match_number = match_number;
        this.rate = rate;
        this.rate2 = rate2;
        this.rate_team = rate_team;
        this.score = score;
        this.score2 = score2;
        this.series_name = series_name;
        this.status = status;
        this.t1 = t1;
        this.t2 = t2;
        this.team1 = team1;
        this.team2 = team2;
        this.title = title;
        this.type = type;
        this.venue = venue;
        this.wicket = wicket;
        this.wicket2 = wicket2;
        this.target = target;
        this.total_balls = total_balls;
        this.order = order;
    }

    public String getKey() {
        return key;
    }

    public String getComment() {
        return comment;
    }

    public String getDate() {
        return date;
    }

    public String getSeries_name() {
        return series_name;
    }

    public String getStatus() {
        return status;
    }

    public String getT1() {
        return t1;
    }

    public String getT2() {
        return t2;
    }

    public String getTeam1() {
        return team1;
    }

    public String getTeam2() {
        return team2;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
