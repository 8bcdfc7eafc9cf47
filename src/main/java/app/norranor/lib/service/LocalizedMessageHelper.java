package app.norranor.lib.service;

import app.norranor.lib.content.GetAnswers403Response;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

/**
 * Reads the message that the backend puts in an error body, {"errorea": {"kodea", "mezua",
 * "mota"}}.
 */
public class LocalizedMessageHelper {

    /**
     * The errorea's mezua, or the body's raw text when it holds no errorea; null when there is no
     * body to read.
     */
    public static String getErrorMessage(ResponseBody errorBody) {
        if (errorBody == null) {
            return null;
        }
        String text;
        try {
            text = errorBody.string();
        } catch (Exception e) {
            return null;
        }
        try {
            GetAnswers403Response error = new Gson().fromJson(text, GetAnswers403Response.class);
            if (error != null && error.errorea != null && error.errorea.mezua != null) {
                return error.errorea.mezua;
            }
        } catch (Exception e) {
            // not JSON: the raw text is the message
        }
        return text;
    }
}
