/*
 * Holds the list of template categories read from the server's answer.
 */
package cc.clip.make.select.template.model;

import java.util.List;

/**
 * The answer of get_templateinfo3: {"categories": [...]}.
 */
public class TemplateInfo {
    private List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }
}
