/*
 * Request body that Gson serializes as a JSON object with a policies array holding the given
 * integers.
 */
package app.norranor.lib.content;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PoliciesRequest {

    @SerializedName("policies")
    List<Integer> policies;

    public PoliciesRequest(List<Integer> policies) {
        this.policies = policies;
    }
}
