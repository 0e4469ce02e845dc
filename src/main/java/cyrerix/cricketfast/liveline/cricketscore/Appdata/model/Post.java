package cyrerix.cricketfast.liveline.cricketscore.Appdata.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A WordPress post as the REST API gives it with _embed, read by Gson. Only the parts the app
 * shows are kept: id, date, link, title, content, the featured image's medium size and the terms.
 */
public class Post {
    private int id;
    /**
     * Local time of the site, e.g. "2024-05-01T14:30:00".
     */
    private String date;
    private String link;
    private Rendered title;
    private Rendered content;
    @SerializedName("_embedded")
    private Embedded embedded;

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getLink() {
        return link;
    }

    public Rendered getTitle() {
        return title;
    }

    public Rendered getContent() {
        return content;
    }

    public Embedded getEmbedded() {
        return embedded;
    }

    /**
     * A title or content: {"rendered": "HTML text"}.
     */
    public static class Rendered {
        private String rendered;

        public String getRendered() {
            return rendered;
        }
    }

    /**
     * The resources embedded in the post. wp:featuredmedia is absent for a post without a featured
     * image; wp:term holds one list per taxonomy, categories first.
     */
    public static class Embedded {
        @SerializedName("wp:featuredmedia")
        private List<FeaturedMedia> wpFeaturedmedia;
        @SerializedName("wp:term")
        private List<List<Term>> wpTerm;

        public List<FeaturedMedia> getWpFeaturedmedia() {
            return wpFeaturedmedia;
        }

        public List<List<Term>> getWpTerm() {
            return wpTerm;
        }
    }

    public static class FeaturedMedia {
        @SerializedName("media_details")
        private MediaDetails mediaDetails;

        public MediaDetails getMediaDetails() {
            return mediaDetails;
        }
    }

    public static class MediaDetails {
        private Sizes sizes;

        public Sizes getSizes() {
            return sizes;
        }
    }

    /**
     * The sizes the image was scaled to; only the medium one is used.
     */
    public static class Sizes {
        private Size medium;

        public Size getMedium() {
            return medium;
        }
    }

    public static class Size {
        @SerializedName("source_url")
        private String sourceUrl;

        public String getSourceUrl() {
            return sourceUrl;
        }
    }

    /**
     * A category or tag.
     */
    public static class Term {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
