/*
 * A mutable Java bean of six nullable strings and one Gson JsonObject. Each field sits behind a
 * getter and a setter that store or return the reference unchanged. Nothing is checked or given a
 * default, so any field may be null, and an unused parameter slot stays null rather than empty.
 */
package co.valmera.app.data.model.common.deeplink;

import com.google.gson.JsonObject;

/**
 * Where a tap leads: a screen name and up to three parameters, plus the variables sent with it and
 * where the tap came from. Callers use both the property and the getter/setter forms.
 */
public class DeeplinkModel {

    /**
     * Has no default, so a model built with the no-argument constructor has a null screen until
     * setScreen is called.
     */
    private String screen;
    private String paramOne;
    private String paramTwo;
    private String paramThree;
    private String paramSource;
    private String clickSource;
    /**
     * getVariables() returns this same JsonObject, so adding members through it also changes this
     * model.
     */
    private JsonObject variables;

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getParamOne() {
        return paramOne;
    }

    public void setParamOne(String paramOne) {
        this.paramOne = paramOne;
    }

    public String getParamTwo() {
        return paramTwo;
    }

    public void setParamTwo(String paramTwo) {
        this.paramTwo = paramTwo;
    }

    public String getParamThree() {
        return paramThree;
    }

    public void setParamThree(String paramThree) {
        this.paramThree = paramThree;
    }

    public String getParamSource() {
        return paramSource;
    }

    public void setParamSource(String paramSource) {
        this.paramSource = paramSource;
    }

    public String getClickSource() {
        return clickSource;
    }

    public void setClickSource(String clickSource) {
        this.clickSource = clickSource;
    }

    public JsonObject getVariables() {
        return variables;
    }

    public void setVariables(JsonObject variables) {
        this.variables = variables;
    }
}
