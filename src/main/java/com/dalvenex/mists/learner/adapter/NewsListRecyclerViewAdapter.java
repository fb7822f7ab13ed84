/*
 * Feeds a RecyclerView from a list of IndexBean rows, where each row's getItemType() picks one of
 * several layouts: an image banner with shortcut images, a section header, a horizontal nested
 * list, news entries with zero to three thumbnails, or a layout with no bound data.
 * getItemViewType maps the bean's type to a view type, onCreateViewHolder inflates the matching
 * layout into a holder class, and onBindViewHolder dispatches on the holder's runtime class to a
 * set* method that fills it. Bind methods read the shared indexBeanList by position and register
 * click listeners that pass URLs to TWebView, start CourseWareActivity, or send broadcasts whose
 * action is "0" or "1". The list is held by reference, so callers change it and then notify the
 * adapter.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.org.bhci.mzbanner.MZBannerView;
import cn.org.bhci.mzbanner.holder.MZHolderCreator;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.CourseWareActivity;
import com.dalvenex.mists.learner.bean.IndexBean;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.twebview.TWebView;
import com.dalvenex.mists.learner.utils.ClickUtils;
import com.dalvenex.mists.learner.view.BannerViewHolder;
import com.dalvenex.mists.learner.view.HorizontalRecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class NewsListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_0 = 0;
    private static final int TYPE_1 = 1;
    private static final int TYPE_2 = 2;
    private static final int TYPE_3 = 3;
    private static final int TYPE_4 = 4;
    private static final int TYPE_5 = 5;
    private static final int TYPE_6 = 6;
    private static final int TYPE_IMG_NO = 7;
    private static final int TYPE_IMG_ONE = 8;
    private static final int TYPE_IMG_TWO = 9;
    private static final int TYPE_IMG_THREE = 10;
    private static final int TYPE_MORE = 11;
    private final Context context;
    /**
     * Rows are read by index on every bind and every click, and getItemCount returns this list's
     * size; the constructor stores the caller's list itself, so any addition or removal must be
     * followed by a notify call for the view to match.
     */
    private final List<IndexBean> indexBeanList;
    private String TAG = "";
    private SharedPreferences tSharedPreferences;


    public NewsListRecyclerViewAdapter(Context context, List<IndexBean> indexBeanList) {
        this.context = context;
        this.indexBeanList = indexBeanList;
        // Opens the private "loginUser" preferences once at construction; the same context is
        // later used to start activities, send broadcasts and load images with Glide.
        tSharedPreferences = context.getSharedPreferences("loginUser", Context.MODE_PRIVATE);

    }


    /**
     * Single-method callback taking an int; a caller registers it with setReOnClickLListener, and
     * each registration replaces the previous one.
     */
    public interface ReItemOnclick {
        void setOnClick(int i);
    }

    private NewsListRecyclerViewAdapter.ReItemOnclick reItemOnclick;

    public void setReOnClickLListener(NewsListRecyclerViewAdapter.ReItemOnclick reitemOnclick) {
        this.reItemOnclick = reitemOnclick;
    }


    @Override
    public int getItemViewType(int position) {
        // The bean's item type is compared against the same numbers the TYPE_ constants hold, so 0
        // to 3 and 7 to 11 pass through unchanged. Any other value, including 4, 5 and 6, falls
        // through to TYPE_0; for example an itemType of 5 returns 0, and the row is inflated with
        // the banner layout and bound by set0.
        if (indexBeanList.get(position).getItemType() == 0) {
            return TYPE_0;
        } else if (indexBeanList.get(position).getItemType() == 1) {
            return TYPE_1;
        } else if (indexBeanList.get(position).getItemType() == 2) {
            return TYPE_2;
        } else if (indexBeanList.get(position).getItemType() == 3) {
            return TYPE_3;
        } else if (indexBeanList.get(position).getItemType() == 7) {
            return TYPE_IMG_NO;
        } else if (indexBeanList.get(position).getItemType() == 8) {
            return TYPE_IMG_ONE;
        } else if (indexBeanList.get(position).getItemType() == 9) {
            return TYPE_IMG_TWO;
        } else if (indexBeanList.get(position).getItemType() == 10) {
            return TYPE_IMG_THREE;
        } else if (indexBeanList.get(position).getItemType() == 11) {
            return TYPE_MORE;
        }
        return TYPE_0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type that getItemViewType returns has a branch here, so the final null is not
        // reached for types this adapter produces. Each layout must contain the view ids its
        // holder constructor looks up, or those fields end up null.
        if (viewType == TYPE_0) {
            // 填充view
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_banner, parent, false);
            return new RecyclerViewHolder0(view);
        } else if (viewType == TYPE_1) {
            // 填充view
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_item_title, parent, false);
            return new RecyclerViewHolder1(view);
        } else if (viewType == TYPE_2) {
            // 填充view
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_xiangmu, parent, false);
            return new RecyclerViewHolder2(view);
        } else if (viewType == TYPE_3) {
            // 填充view
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_item_kejian, parent, false);
            return new RecyclerViewHolder3(view);
        } else if (viewType == TYPE_IMG_NO) {
            // 填充view
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_img, parent, false);
            return new RecyclerViewHolderNo(view);
        } else if (viewType == TYPE_IMG_ONE) {
            // 填充view
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one_img, parent, false);
            return new RecycleViewHolderOne(view);
        } else if (viewType == TYPE_IMG_TWO) {
            // 填充view
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_two_img, parent, false);
            return new RecycleViewHolderTwo(view);
        } else if (viewType == TYPE_IMG_THREE) {
            // 填充view
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_three_img, parent, false);
            return new RecycleViewHolderThree(view);
        } else if (viewType == TYPE_MORE) {
            // 填充view
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_item_more, parent, false);
            return new RecycleViewMore(view);
        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Dispatch uses the holder's class rather than the view type; each holder extends
        // RecyclerView.ViewHolder directly, so at most one branch matches. A RecycleViewMore
        // holder matches none and shows only its inflated layout.
        if (viewHolder instanceof RecyclerViewHolder0) {
            set0((RecyclerViewHolder0) viewHolder, position);
        } else if (viewHolder instanceof RecyclerViewHolder1) {
            set1((RecyclerViewHolder1) viewHolder, position);
        } else if (viewHolder instanceof RecyclerViewHolder2) {
            set2((RecyclerViewHolder2) viewHolder, position);
        } else if (viewHolder instanceof RecyclerViewHolder3) {
            set3((RecyclerViewHolder3) viewHolder, position);
        } else if (viewHolder instanceof RecyclerViewHolder4) {
            set4((RecyclerViewHolder4) viewHolder, position);
        } else if (viewHolder instanceof RecycleViewHolderThree) {

            setFloorThree((RecycleViewHolderThree) viewHolder, position);
        } else if (viewHolder instanceof RecycleViewHolderTwo) {

            setFloorTwo((RecycleViewHolderTwo) viewHolder, position);
        } else if (viewHolder instanceof RecycleViewHolderOne) {
            setOnePic((RecycleViewHolderOne) viewHolder, position);
        } else if (viewHolder instanceof RecyclerViewHolderNo) {
            setNoPic((RecyclerViewHolderNo) viewHolder, position);
        }
    }

    /**
     * Binds a text-only news row. The click listener captures the position at bind time and reads
     * the bean again when tapped, so it uses whatever the list holds at that index then.
     */
    private void setNoPic(RecyclerViewHolderNo viewHolder, final int position) {
        viewHolder.tvTitle.setText(indexBeanList.get(position).getNewsTitle());

        viewHolder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The body runs only when ClickUtils.isFastClick() returns true; otherwise the tap
                // is ignored.
                if (ClickUtils.isFastClick()) {
                    String imgurl = "";
                    // The share image falls back to an empty string when there are no images, so
                    // this row type allows an empty getImgList(), though the list itself must not
                    // be null.
                    if (indexBeanList.get(position).getImgList().size() > 0) {
                        imgurl = indexBeanList.get(position).getImgList().get(0);
                    }
                    String shareText = indexBeanList.get(position).getNewsImportant();
                    String title = indexBeanList.get(position).getNewsTitle();
                    // Passes the bean's URL, a single-space string, the getNewsImportant text, the
                    // first image URL and the title, in that order.
                    TWebView.get().isShow(context, indexBeanList.get(position).getUrls(), " ", shareText, imgurl, title);
                }
            }
        });
        // The getViewnum() value becomes text through string concatenation and is followed by a
        // fixed suffix string.
        viewHolder.txt_pinglunshu.setText(indexBeanList.get(position).getViewnum() + "阅读");
        viewHolder.txt_createtime.setText(indexBeanList.get(position).getCreatetime());
    }

    private void setOnePic(RecycleViewHolderOne viewHolder, final int position) {
        // Requires at least one URL in getImgList(); get(0) on an empty list throws
        // IndexOutOfBoundsException during binding. The gray shape drawable is shown while loading
        // and also when loading fails.
        Glide.with(context).load(indexBeanList.get(position).getImgList().get(0)).apply(new RequestOptions()
                .placeholder(R.drawable.gray_shape)
                .error(R.drawable.gray_shape))
                .into(viewHolder.iv_one);
        viewHolder.tvTitle.setText(indexBeanList.get(position).getNewsTitle());
        viewHolder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    String imgurl = "";
                    if (indexBeanList.get(position).getImgList().size() > 0) {
                        imgurl = indexBeanList.get(position).getImgList().get(0);
                    }
                    String shareText = indexBeanList.get(position).getNewsImportant();
                    String title = indexBeanList.get(position).getNewsTitle();
                    TWebView.get().isShow(context, indexBeanList.get(position).getUrls(), " ", shareText, imgurl, title);
                }
            }
        });
        viewHolder.txt_pinglunshu.setText(indexBeanList.get(position).getViewnum() + "阅读");
        viewHolder.txt_createtime.setText(indexBeanList.get(position).getCreatetime());
    }

    /**
     * Binds the three-thumbnail row: getImgList() must hold at least three URLs, with indexes 0, 1
     * and 2 going to iv_one, iv_two and iv_three, and any further URLs are ignored. With only two
     * URLs, get(2) throws before the title and listener are set.
     */
    private void setFloorThree(RecycleViewHolderThree viewHolder, final int position) {
        Glide.with(context).load(indexBeanList.get(position).getImgList().get(0)).apply(new RequestOptions()
                .placeholder(R.drawable.gray_shape)
                .error(R.drawable.gray_shape))
                .into(viewHolder.iv_one);
        Glide.with(context).load(indexBeanList.get(position).getImgList().get(1)).apply(new RequestOptions()
                .placeholder(R.drawable.gray_shape)
                .error(R.drawable.gray_shape))
                .into(viewHolder.iv_two);
        Glide.with(context).load(indexBeanList.get(position).getImgList().get(2)).apply(new RequestOptions()
                .placeholder(R.drawable.gray_shape)
                .error(R.drawable.gray_shape))
                .into(viewHolder.iv_three);

        viewHolder.tvTitle.setText(indexBeanList.get(position).getNewsTitle());
        viewHolder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    String imgurl = "";
                    // The shared image is always the first URL, even though three thumbnails are
                    // shown.
                    if (indexBeanList.get(position).getImgList().size() > 0) {
                        imgurl = indexBeanList.get(position).getImgList().get(0);
                    }
                    String shareText = indexBeanList.get(position).getNewsImportant();
                    String title = indexBeanList.get(position).getNewsTitle();
                    TWebView.get().isShow(context, indexBeanList.get(position).getUrls(), " ", shareText, imgurl, title);
                }
            }
        });
        viewHolder.txt_pinglunshu.setText(indexBeanList.get(position).getViewnum() + "阅读");
        viewHolder.txt_createtime.setText(indexBeanList.get(position).getCreatetime());
    }

    /**
     * Two-thumbnail variant: needs at least two URLs, with index 0 going to iv_one and index 1 to
     * iv_two.
     */
    private void setFloorTwo(RecycleViewHolderTwo viewHolder, final int position) {
        Glide.with(context).load(indexBeanList.get(position).getImgList().get(0)).apply(new RequestOptions()
                .placeholder(R.drawable.gray_shape)
                .error(R.drawable.gray_shape))
                .into(viewHolder.iv_one);
        Glide.with(context).load(indexBeanList.get(position).getImgList().get(1)).apply(new RequestOptions()
                .placeholder(R.drawable.gray_shape)
                .error(R.drawable.gray_shape))
                .into(viewHolder.iv_two);

        viewHolder.tvTitle.setText(indexBeanList.get(position).getNewsTitle());
        viewHolder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    String imgurl = "";
                    if (indexBeanList.get(position).getImgList().size() > 0) {
                        imgurl = indexBeanList.get(position).getImgList().get(0);
                    }
                    String shareText = indexBeanList.get(position).getNewsImportant();
                    String title = indexBeanList.get(position).getNewsTitle();
                    TWebView.get().isShow(context, indexBeanList.get(position).getUrls(), " ", shareText, imgurl, title);
                }
            }
        });
        viewHolder.txt_pinglunshu.setText(indexBeanList.get(position).getViewnum() + "阅读");
        viewHolder.txt_createtime.setText(indexBeanList.get(position).getCreatetime());
    }


    @Override
    public int getItemCount() {
        // Positions 0 to size-1 each map to exactly one bean in the shared list.
        return indexBeanList.size();
    }


    /**
     * Holder for the banner row; it looks up the banner and three image views once, and hides the
     * banner's page indicator at construction so binding need not do it.
     */
    public class RecyclerViewHolder0 extends RecyclerView.ViewHolder {
        private MZBannerView mMZBanner;
        private ImageView img_diaoyan;
        private ImageView img1;
        private ImageView img2;

        public RecyclerViewHolder0(View itemView) {
            super(itemView);
            mMZBanner = (MZBannerView) itemView.findViewById(R.id.banner);
            img_diaoyan = (ImageView) itemView.findViewById(R.id.img_diaoyan);
            mMZBanner.setIndicatorVisible(false);
            img1 = itemView.findViewById(R.id.img1);
            img2 = itemView.findViewById(R.id.img2);
        }
    }


    /**
     * Header holder whose title text and txt_gengduo view are both filled by set1.
     */
    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder {
        private TextView txt_1;
        private TextView txt_gengduo;

        public RecyclerViewHolder1(View itemView) {
            super(itemView);
            txt_1 = (TextView) itemView.findViewById(R.id.txt_1);
            txt_gengduo = (TextView) itemView.findViewById(R.id.txt_gengduo);
        }
    }

    public class RecyclerViewHolder2 extends RecyclerView.ViewHolder {

        public RecyclerViewHolder2(View itemView) {
            super(itemView);
        }
    }


    /**
     * An inner class, so it can use the adapter's context. The horizontal LinearLayoutManager is
     * attached once per holder, and set3 only swaps in a new adapter on each bind.
     */
    public class RecyclerViewHolder3 extends RecyclerView.ViewHolder {
        private HorizontalRecyclerView recyclerView;

        public RecyclerViewHolder3(View itemView) {
            super(itemView);
            recyclerView = (HorizontalRecyclerView) itemView.findViewById(R.id.hlistview);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
        }
    }

    public class RecyclerViewHolder4 extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView txt_title;
        private TextView txt_1;
        private TextView txt_2;

        public RecyclerViewHolder4(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            txt_1 = (TextView) itemView.findViewById(R.id.txt_1);
            txt_2 = (TextView) itemView.findViewById(R.id.txt_2);
        }
    }


    /**
     * Fields are public so the adapter's set* methods can write to them directly after a single
     * lookup per holder.
     */
    public class RecyclerViewHolderNo extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public LinearLayout lin;
        public TextView txt_laiyuan;
        public TextView txt_pinglunshu;
        public TextView txt_createtime;

        public RecyclerViewHolderNo(View itemView) {
            super(itemView);
            lin = (LinearLayout) itemView.findViewById(R.id.lin);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            txt_laiyuan = (TextView) itemView.findViewById(R.id.txt_laiyuan);
            txt_pinglunshu = (TextView) itemView.findViewById(R.id.txt_pinglunshu);
            txt_createtime = (TextView) itemView.findViewById(R.id.txt_createtime);
        }
    }


    /**
     * Uses the same view ids as RecyclerViewHolderNo plus iv_one, so item_one_img must define all
     * of them; the two- and three-image holders add iv_two and iv_three in the same way.
     */
    public class RecycleViewHolderOne extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public LinearLayout lin;
        public TextView txt_laiyuan;
        public TextView txt_pinglunshu;
        public TextView txt_createtime;
        ImageView iv_one;

        public RecycleViewHolderOne(View itemView) {
            super(itemView);
            lin = (LinearLayout) itemView.findViewById(R.id.lin);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            iv_one = itemView.findViewById(R.id.iv_one);
            txt_laiyuan = (TextView) itemView.findViewById(R.id.txt_laiyuan);
            txt_pinglunshu = (TextView) itemView.findViewById(R.id.txt_pinglunshu);
            txt_createtime = (TextView) itemView.findViewById(R.id.txt_createtime);
        }
    }

    public class RecycleViewHolderTwo extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public LinearLayout lin;
        public TextView txt_laiyuan;
        public TextView txt_pinglunshu;
        public TextView txt_createtime;
        ImageView iv_one;
        ImageView iv_two;

        public RecycleViewHolderTwo(View itemView) {
            super(itemView);
            lin = (LinearLayout) itemView.findViewById(R.id.lin);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            iv_one = itemView.findViewById(R.id.iv_one);
            iv_two = itemView.findViewById(R.id.iv_two);
            txt_laiyuan = (TextView) itemView.findViewById(R.id.txt_laiyuan);
            txt_pinglunshu = (TextView) itemView.findViewById(R.id.txt_pinglunshu);
            txt_createtime = (TextView) itemView.findViewById(R.id.txt_createtime);
        }
    }

    public class RecycleViewHolderThree extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public LinearLayout lin;
        public TextView txt_laiyuan;
        public TextView txt_pinglunshu;
        public TextView txt_createtime;
        ImageView iv_one;
        ImageView iv_two;
        ImageView iv_three;

        public RecycleViewHolderThree(View itemView) {
            super(itemView);
            lin = (LinearLayout) itemView.findViewById(R.id.lin);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            iv_one = itemView.findViewById(R.id.iv_one);
            iv_two = itemView.findViewById(R.id.iv_two);
            iv_three = itemView.findViewById(R.id.iv_three);
            txt_laiyuan = (TextView) itemView.findViewById(R.id.txt_laiyuan);
            txt_pinglunshu = (TextView) itemView.findViewById(R.id.txt_pinglunshu);
            txt_createtime = (TextView) itemView.findViewById(R.id.txt_createtime);
        }
    }

    public class RecycleViewMore extends RecyclerView.ViewHolder {
        public RecycleViewMore(View itemView) {
            super(itemView);
        }
    }


    /**
     * Builds the banner's page list from each banner bean's getImg() in list order, so page j in
     * the banner corresponds to getBannerBeanList().get(j). Example: with three banner beans,
     * pages 0, 1 and 2 show their images, and a tap on page 1 uses bean 1's URL.
     */
    private void set0(RecyclerViewHolder0 vh, int i) {
        List<String> mDataList = new ArrayList<>();
        for (int j = 0; j < indexBeanList.get(i).getBannerBeanList().size(); j++) {
            mDataList.add(indexBeanList.get(i).getBannerBeanList().get(j).getImg());
        }
        // The page-click callback's own parameter is also named i, so the row index is copied into
        // position to stay reachable inside the listener.
        final int position = i;
        vh.mMZBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {
                Logs.logE("UUUUUUUUUUU", i + "");
                // The literal "&stype=3&token=" is appended to the stored URL, so it joins onto an
                // existing query part; a URL ending in "?id=5" ends in "?id=5&stype=3&token="
                // afterwards.
                TWebView.get().
                        isShow(context, indexBeanList.get(position).getBannerBeanList().get(i).getUrls() + "&stype=3&token=", "风采掠影", "", "", "");

            }
        });
        vh.mMZBanner.setPages(mDataList, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        // start() runs after setPages on each bind, so the banner starts with this row's pages.
        vh.mMZBanner.start();
        // The survey image is shown only when getSurveyStatus() is 0, and any other value hides
        // it. Both branches set visibility because holders are reused and would otherwise keep the
        // previous row's state. In the visible branch, a tap passes getSurveyUrls() to TWebView.
        if (indexBeanList.get(i).getSurveyStatus() == 0) {
            vh.img_diaoyan.setVisibility(View.VISIBLE);
            vh.img_diaoyan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TWebView.get().
                            isShow(context, indexBeanList.get(position).getSurveyUrls(), "参会指南", "", "", "");

                }
            });
        } else {
            vh.img_diaoyan.setVisibility(View.GONE);
        }

        // img1 starts CourseWareActivity through an explicit Intent that carries no extras.
        vh.img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, CourseWareActivity.class);
                context.startActivity(intent);
            }
        });
        // img2 sends a broadcast with action "1" and no extras; whatever receiver is registered
        // for that action handles it.
        vh.img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("1");
                context.sendBroadcast(intent);
            }
        });
    }

    /**
     * Header row: its text comes from getItemTitle(), and txt_gengduo is visible only when the
     * title equals one of the two compared strings. Both branches set visibility for the same
     * reuse reason as in set0.
     */
    private void set1(RecyclerViewHolder1 vh, int i) {
        final int position = i;
        vh.txt_1.setText(indexBeanList.get(position).getItemTitle());
        if ("我的预约".equals(indexBeanList.get(position).getItemTitle()) || "培训动态".equals(indexBeanList.get(position).getItemTitle())) {
            vh.txt_gengduo.setVisibility(View.VISIBLE);
        } else {
            vh.txt_gengduo.setVisibility(View.GONE);
        }
        // The listener is attached whatever the visibility and checks the title again on each tap;
        // a title equal to the first compared string sends a broadcast with action "0".
        vh.txt_gengduo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("我的预约".equals(indexBeanList.get(position).getItemTitle())) {
                    Intent intent = new Intent();
                    intent.setAction("0");
                    context.sendBroadcast(intent);
                }
                if ("培训动态".equals(indexBeanList.get(position).getItemTitle())) {
                }
            }
        });
    }

    private void set2(RecyclerViewHolder2 vh, int i) {

    }

    /**
     * A new Index_keJianAdapter is built from getKeJianList() on every bind, with false as its
     * third argument, and replaces the nested list's previous adapter.
     */
    private void set3(RecyclerViewHolder3 vh, int i) {

        Index_keJianAdapter adapter = new Index_keJianAdapter(context, indexBeanList.get(i).getKeJianList(), false);
        vh.recyclerView.setAdapter(adapter);
    }

    private void set4(RecyclerViewHolder4 vh, int i) {

    }

}
