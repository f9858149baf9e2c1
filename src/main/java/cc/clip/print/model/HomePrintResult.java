/*
 * Serializable holder for a single completeUrl string, read and written through its getter and
 * setter.
 */
package cc.clip.print.model;

import java.io.Serializable;

public class HomePrintResult implements Serializable {
    private String completeUrl;

    public String getCompleteUrl() {
        return completeUrl;
    }

    public void setCompleteUrl(String completeUrl) {
        this.completeUrl = completeUrl;
    }
}
