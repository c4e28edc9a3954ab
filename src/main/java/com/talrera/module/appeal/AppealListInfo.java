/*
 * One appeal reason from the catalog; isSelceted and caption are changed on the client by
 * selection and typing.
 */
package com.talrera.module.appeal;

import java.io.Serializable;

public class AppealListInfo implements Serializable {

    public String index;
    public String problem_name;
    public String id;
    public boolean isSelceted;
    public int wordMinNumber;
    public String caption;

    public void setSelected(boolean isSelected) {
        this.isSelceted = isSelected;
    }
}
