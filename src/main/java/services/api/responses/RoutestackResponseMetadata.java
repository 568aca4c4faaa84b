/*
 * Paging counts from a reply's metadata; snake_case keys map to the camel-case fields, and absent
 * keys leave zero.
 */
package services.api.responses;

import com.google.gson.annotations.SerializedName;

public class RoutestackResponseMetadata {
    public int total = 0;
    @SerializedName("results_per_page")
    public int resultsPerPage = 0;
    @SerializedName("total_pages")
    public int totalPages = 0;
    public int page = 0;
}
