/*
 * Pairs a code string with a numeric score, built directly or read from a JSON object that must
 * hold both "code" and "score".
 */
package familymodel;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessCode {
    public String code;
    public long score;

    public AccessCode(String code, long score){
        this.code = code;
        this.score = score;
    }

    public static AccessCode empty(){
        return new AccessCode("", 0);
    }

    /**
     * getString and getLong throw JSONException if either key is missing or cannot be converted.
     */
    public static AccessCode fromJson(JSONObject codeJson) throws JSONException {
        return new AccessCode(codeJson.getString("code"), codeJson.getLong("score"));
    }
}
