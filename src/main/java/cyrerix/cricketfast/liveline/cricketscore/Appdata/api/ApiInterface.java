package cyrerix.cricketfast.liveline.cricketscore.Appdata.api;

import cyrerix.cricketfast.liveline.cricketscore.Appdata.model.Post;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The news site's WordPress REST API.
 */
public interface ApiInterface {

    /**
     * One page of the posts of a category, each with its embedded featured media and
     * terms (_embed). Pages count from 1; a page past the end is an empty list or an error reply.
     */
    @GET("wp-json/wp/v2/posts?_embed")
    Call<List<Post>> getAllPost(@Query("categories") int categories, @Query("per_page") int perPage, @Query("page") int page);
}
