/*
 * Search fragment on the same fragment_search layout whose init and lazyLoad are empty, so no list
 * or listener is set up. The only request path is onRefresh, which starts an HttpTask.
 */
package com.dalvenex.mists.learner.fragment;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class SearchCurriculumFragment extends BaseFragment implements XRecyclerView.LoadingListener{

    @Override
    protected int setContentView() {
        return R.layout.fragment_search;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void lazyLoad() {

    }

    private class HttpTask extends AsyncTask<String, Integer,String>{

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            // Fetches meeting/index? off the main thread. onPostExecute is empty, so the reply is
            // discarded.
            return OkHttpClientRequest.get().GetRequest("meeting/index?");
        }

        @Override
        protected void onPostExecute(String s) {

        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onCancelled() {

        }
    }

    @Override
    public void onRefresh() {
        new HttpTask().execute();
    }

    /**
     * Empty, so a load-more call requests nothing.
     */
    @Override
    public void onLoadMore() {

    }
}
