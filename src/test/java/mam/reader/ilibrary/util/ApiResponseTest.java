/*
 * Checks ApiResponse, which reads the meta code and error_message plus a data object with paging
 * fields, and SearchResult, which also exposes a results array.
 */
package mam.reader.ilibrary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class ApiResponseTest {

    @Test
    public void readsMetaDataPagingAndSearchResults() throws Exception {
        ApiResponse ok = new ApiResponse(null, new JSONObject(
                "{meta:{code:200},data:{current_page:2,total:12,data:[{id:11}]}}"));
        // Code 200 in meta counts as success; current_page and total come from inside data.
        assertTrue(ok.isSuccess());
        assertEquals(2, ok.getCurrentPage());
        assertEquals(12, ok.getTotal());
        assertEquals(11, ok.getData().getJSONArray("data").getJSONObject(0).getInt("id"));

        ApiResponse failed = new ApiResponse(null, new JSONObject(
                "{meta:{code:400,error_message:['Password lama salah','x']}}"));
        assertFalse(failed.isSuccess());
        assertEquals(400, failed.getCode());
        // An error_message array gives its first entry, and a plain string gives itself.
        assertEquals("Password lama salah", failed.getMessage());
        // With no data section getData returns an empty object rather than null; with no meta at
        // all the code is 0.
        assertEquals(0, failed.getData().length());
        assertEquals("Gagal", new ApiResponse(null, new JSONObject("{meta:{code:500,error_message:'Gagal'}}")).getMessage());
        assertEquals(0, new ApiResponse(null, new JSONObject("{}")).getCode());

        SearchResult search = new SearchResult(new JSONObject(
                "{meta:{code:200},data:{current_page:1,total:1,results:[{data:{name:'Perpustakaan Sleman'}}]}}"));
        assertEquals(1, search.getTotal());
        assertEquals("Perpustakaan Sleman", search.getResults().getJSONObject(0).getJSONObject("data").getString("name"));
        // Without a results array getResults is null.
        assertNull(new SearchResult(new JSONObject("{meta:{code:200}}")).getResults());
    }
}
