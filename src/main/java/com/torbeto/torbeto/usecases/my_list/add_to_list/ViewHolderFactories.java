/*
 * Builds the two kinds of rows of the add-to-list dialog from their layouts. User actions are
 * reported on the shared bus, not through callbacks: the create row posts ListCreateEvent with the
 * trimmed title, and each list row posts ListCheckedEvent when tapped. Both holders keep the last
 * bound model in a field, and the listeners set up in their constructors read that field. This way
 * a recycled holder always acts on the item it currently shows.
 */
package com.torbeto.torbeto.usecases.my_list.add_to_list;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.ListCollectionItems;
import com.torbeto.torbeto.models.Selectable;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolderFactory;
import com.torbeto.torbeto.utils.BusProvider;

/**
 * Factories of the add-to-list dialog rows: the create-list row and one row per list.
 */
final class ViewHolderFactories {

    private ViewHolderFactories() {
    }

    /**
     * The factory is stateless, so one shared instance serves every adapter. It inflates with
     * attachToRoot false because the recycler adds the view itself.
     */
    static final AnyItemViewHolderFactory<CreateListModel> CREATE_LIST_VIEW_HOLDER_FACTORY =
            new AnyItemViewHolderFactory<CreateListModel>() {
                @Override
                public AnyItemViewHolder<CreateListModel> createViewHolder(LayoutInflater inflater, ViewGroup root) {
                    return new CreateListViewHolder(inflater.inflate(R.layout.item_layout_add_to_list_create, root, false));
                }
            };

    static final AnyItemViewHolderFactory<Selectable<ListCollectionItems, ListState>> LIST_VIEW_HOLDER_FACTORY =
            new AnyItemViewHolderFactory<Selectable<ListCollectionItems, ListState>>() {
                @Override
                public AnyItemViewHolder<Selectable<ListCollectionItems, ListState>> createViewHolder(LayoutInflater inflater, ViewGroup root) {
                    return new ListCheckViewHolder(inflater.inflate(R.layout.item_layout_add_to_list, root, false));
                }
            };

    /**
     * Title field and create button; the typed title is kept in the model so a rebind keeps it.
     */
    static class CreateListViewHolder extends AnyItemViewHolder<CreateListModel> {
        private final EditText mTitle;
        private final View mCreate;
        private final ProgressWheel mProgress;
        /**
         * This is null until the first bind, which is why the text watcher checks it before
         * writing.
         */
        private CreateListModel mModel;

        CreateListViewHolder(View itemView) {
            super(itemView);
            mTitle = (EditText) itemView.findViewById(R.id.input_list_title);
            mCreate = itemView.findViewById(R.id.create);
            mProgress = (ProgressWheel) itemView.findViewById(R.id.progress);
            // The watcher is added once per holder, not once per bind. It therefore survives
            // recycling and always writes into whichever model is bound at that moment.
            mTitle.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mModel != null) {
                        // Keeping the model in step with the field is what lets bind restore the
                        // typed title after the row is rebound or recycled.
                        mModel.setCurrentTitle(s.toString());
                    }
                    // The button is enabled only when the title has non-space text. For example, "
                    // " keeps it off, while " a " turns it on.
                    mCreate.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
                }
            });
            mCreate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The trimmed title is checked again at click time, so a title of only spaces
                    // never produces an event.
                    String title = mTitle.getText().toString().trim();
                    if (!title.isEmpty()) {
                        BusProvider.getInstance().post(new ListCreateEvent(title));
                    }
                }
            });
        }

        @Override
        public void bind(CreateListModel item) {
            mModel = item;
            // Calling setText only when the text differs avoids replacing what the user typed, and
            // avoids firing the watcher again, on every rebind. This line and the next expect
            // getCurrentTitle to be non-null.
            if (!mTitle.getText().toString().equals(item.getCurrentTitle())) {
                mTitle.setText(item.getCurrentTitle());
            }
            // While loading, the button is disabled and made INVISIBLE rather than GONE. It keeps
            // its space, so the row does not shift while the progress wheel is shown. When loading
            // ends, the wheel goes GONE.
            mCreate.setEnabled(!item.isLoading() && !TextUtils.isEmpty(item.getCurrentTitle().trim()));
            mCreate.setVisibility(item.isLoading() ? View.INVISIBLE : View.VISIBLE);
            mProgress.setVisibility(item.isLoading() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A list title with a checkbox that shows whether the product is in the list.
     */
    static class ListCheckViewHolder extends AnyItemViewHolder<Selectable<ListCollectionItems, ListState>> {
        private final CheckBox mCheckBox;
        private final TextView mTitle;
        /**
         * The last bound row, read by the click listener so that a recycled holder reports the
         * list it currently shows.
         */
        private Selectable<ListCollectionItems, ListState> mItem;

        ListCheckViewHolder(View itemView) {
            super(itemView);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that arrive before the first bind are ignored.
                    if (mItem != null) {
                        // The new value is flipped from the checkbox's current view state, not
                        // from mItem's state, and mItem itself is left unchanged. For example, an
                        // unticked box becomes ticked and the event carries true. Subscribers
                        // decide how to update the Selectable.
                        boolean checked = !mCheckBox.isChecked();
                        mCheckBox.setChecked(checked);
                        BusProvider.getInstance().post(new ListCheckedEvent(checked, mItem));
                    }
                }
            });
        }

        @Override
        public void bind(Selectable<ListCollectionItems, ListState> item) {
            mItem = item;
            mTitle.setText(item.getItem().getTitle());
            // Any state other than SELECTED, null included, shows the box unticked.
            mCheckBox.setChecked(item.getState() == ListState.SELECTED);
        }
    }
}
