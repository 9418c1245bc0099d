/*
 * Base of most models here: a Serializable holder of a string id. equals requires the exact same
 * class and equal ids, with two null ids counting as equal, and hashCode hashes the id or returns
 * 0.
 */
package com.mia.wholesale.model;

import java.io.Serializable;

public class MYData implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // getClass rather than instanceof: a subclass instance never equals a plain MYData that
        // has the same id.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MYData myData = (MYData) o;

        return id != null ? id.equals(myData.id) : myData.id == null;

    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

}
