/*
 * Carries one boolean flag marking whether data changed; it stays false until setDataChange runs.
 */
package com.bradeno.wallet.library.model.entity;

import java.io.Serializable;

public class DataChangedEvent implements Serializable {

    private boolean isDataChange;

    public boolean isDataChange() {
        return this.isDataChange;
    }

    public void setDataChange(boolean isDataChange) {
        this.isDataChange = isDataChange;
    }
}
