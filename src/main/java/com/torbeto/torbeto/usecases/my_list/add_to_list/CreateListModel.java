/*
 * State for the create-list row: a loading flag and the current title text, which starts as an
 * empty string.
 */
package com.torbeto.torbeto.usecases.my_list.add_to_list;

import com.torbeto.torbeto.models.UniqueModel;

class CreateListModel implements UniqueModel {
    private String mCurrentTitle = "";
    private boolean isLoading;

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setCurrentTitle(String createdTitle) {
        mCurrentTitle = createdTitle;
    }

    public String getCurrentTitle() {
        return mCurrentTitle;
    }

    @Override
    public long getId() {
        // Every instance reports -1 as its UniqueModel id, so the id cannot tell two instances
        // apart.
        return -1;
    }
}
