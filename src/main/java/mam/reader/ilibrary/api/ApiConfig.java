/*
 * Builds every endpoint from one base address, read once when the class loads, so changing the
 * property later has no effect. Most entries are paths that callers append to the base with their
 * own query string. The two search URLs are already complete, with the client id included.
 */
package mam.reader.ilibrary.api;

/**
 * Addresses of the API and the keys of its answers. Every URL hangs off one setting, the system
 * property "ijogja.api" (default: an API replacement on this machine, port 8088).
 */
public class ApiConfig {

    public static final String baseUrl = System.getProperty("ijogja.api", "http://127.0.0.1:8088/");

    /**
     * Sent as the client_id query parameter.
     */
    public static final String clientId = "ijogja";

    public static final String librariesIndexUrl = "v3/libraries";
    public static final String librariesSearchAppUrl = baseUrl + "v3/search/libraries?client_id=" + clientId;
    public static final String dlsLibrariesSearchUrl = baseUrl + "v3/search/libraries/dls?client_id=" + clientId;
    public static final String donationBooksUrl = "v3/donations/books";
    /**
     * The book id and its extension are appended, as in "v3/books/download/42.pdf".
     */
    public static final String bookDownloadUrl = "v3/books/download/";
    public static final String donationBox2Url = "v3/donations/box";
    public static final String saveDonationBoxUrl = "v3/donations/box/save";
    public static final String editDonationBoxUrl = "v3/donations/box/edit";
    public static final String deleteDonationBoxUrl = "v3/donations/box/delete";
    public static final String donationSummaryUrl = "v3/donations/summary";
    public static final String saveDonationUrl = "v3/donations/order";
    public static final String detailDonationConfirmationUrl = "v3/donations/order/detail";
    public static final String bankAccountListUrl = "v3/donations/bank_accounts";
    public static final String uploadConfirmationUrl = "v3/donations/order/upload";
    public static final String unpaidDonationUrl = "v3/donations/order/unpaid";
    public static final String donatorsListUrl = "v3/donations/donators";
    public static final String followUrl = "v3/follow";
    public static final String unfollowUrl = "v3/unfollow";
    public static final String followerUrl = "v3/followers";
    public static final String followingUrl = "v3/following";
    public static final String libraryFollowerUrl = "v3/libraries/followers";
    public static final String editPasswordUrl = "v3/users/password";
    public static final String userProfileUrl = "v3/users/profile";
    public static final String addNoteUrl = "v3/notes";

    /** Keys of the "meta" section every answer carries. */
    public static class ResponseKeys {
        public static final String metaKey = "meta";
        public static final String codeKey = "code";
        /**
         * The code value that marks success.
         */
        public static final int okCode = 200;
    }
}
