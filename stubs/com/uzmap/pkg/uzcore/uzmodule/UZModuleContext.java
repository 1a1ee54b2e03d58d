/*
 * Stand-in for the host app engine's call context (com.uzmap.pkg, not served), written for this
 * project: the arguments of one call from the page, and what the module answered on it.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UZModuleContext {

    private final JSONObject args;
    private final List<String> answers = new ArrayList<String>();

    public UZModuleContext(JSONObject args) {
        this.args = args;
    }

    public String optString(String name) {
        return args.optString(name);
    }

    public String optString(String name, String fallback) {
        return args.optString(name, fallback);
    }

    public JSONObject optJSONObject(String name) {
        return args.optJSONObject(name);
    }

    public boolean optBoolean(String name, boolean fallback) {
        return args.optBoolean(name, fallback);
    }

    public void success(JSONObject ret, boolean delete) {
        answers.add("success " + ret);
    }

    public void error(JSONObject ret, JSONObject err, boolean delete) {
        answers.add("error " + err);
    }

    /** The answers so far, "success {json}" or "error {json}", in order. */
    public List<String> getAnswers() {
        return answers;
    }
}
