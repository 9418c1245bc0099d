package com.mia.wholesale.module.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.model.MYData;
import com.mia.wholesale.network.ResultCallback;

import java.util.ArrayList;

/**
 * A list adapter that loads its rows itself: reload() asks the ListCallback to request the data,
 * the request's BaseRequest parses the reply into rows, and the ItemFactory makes each row's view.
 */
public class RequestAdapter extends BaseAdapter {

    private final ListCallback listCallback;
    private final ItemFactory itemFactory;

    public RequestAdapter(ListCallback listCallback, ItemFactory itemFactory) {
        this.listCallback = listCallback;
        this.itemFactory = itemFactory;
    }

    /**
     * Starts loading the list from the beginning; the rows are replaced when the reply comes.
     */
    public void reload() {
        listCallback.onStart();
        listCallback.request(new RequestParams(listCallback));
    }

    @Override
    public int getCount() {
        return listCallback.getCount();
    }

    @Override
    public MYData getItem(int position) {
        return listCallback.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return itemFactory.createView(getItem(position), position, false, true, convertView, parent);
    }

    /**
     * Holds the rows and hears how a request went.
     */
    public static abstract class ListCallback {
        private final ArrayList<MYData> list = new ArrayList<>();

        protected void onStart() {
        }

        public abstract void request(RequestParams params);

        protected void onLoaded(ArrayList<? extends MYData> items) {
        }

        protected void onError(Throwable error) {
        }

        public boolean isEmptyList() {
            return list.isEmpty();
        }

        public int getCount() {
            return list.size();
        }

        public ArrayList<MYData> getList() {
            return list;
        }

        void setList(ArrayList<? extends MYData> items) {
            list.clear();
            if (items != null) {
                list.addAll(items);
            }
        }
    }

    public interface ItemFactory {
        View createView(MYData itemData, int position, boolean isScrolling, boolean lastPage, View convertView,
                        ViewGroup parent);
    }

    /**
     * What a request needs to hand its result back to the list.
     */
    public static class RequestParams {
        final ListCallback callback;

        RequestParams(ListCallback callback) {
            this.callback = callback;
        }
    }

    /**
     * Callback of one list request: parse() turns the reply into rows, which replace the list.
     * A failed request or a server error goes to ListCallback.onError.
     */
    public static abstract class BaseRequest<T extends BaseDTO> extends ResultCallback<T> {
        private final RequestParams params;

        public BaseRequest(RequestParams params) {
            this.params = params;
        }

        protected abstract ArrayList parse(BaseDTO baseDTO);

        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(T result) {
            ArrayList<? extends MYData> items = parse(result);
            params.callback.setList(items);
            params.callback.onLoaded(items);
        }

        @Override
        public void onError(Exception e) {
            params.callback.onError(e);
        }

        @Override
        public void showServerMessage(BaseDTO result) {
            super.showServerMessage(result);
            params.callback.onError(null);
        }
    }
}
