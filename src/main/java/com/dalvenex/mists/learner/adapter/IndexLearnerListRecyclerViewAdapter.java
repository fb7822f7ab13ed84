/*
 * Renders a mixed-type RecyclerView list from a List<IndexBean>. Each element's itemType picks a
 * view type, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * dispatches on the holder's class to one bind method. Row kinds are an image banner, section
 * titles with an optional "more" link, appointment rows, a nested horizontal list, news rows with
 * zero to three thumbnails, and a trailing "more" row. News and banner clicks open a page through
 * TWebView with share text, image and title, while "more" links start NewsListActivity or send a
 * broadcast. The adapter keeps the caller's list object itself, so changes made to that list take
 * effect only through the usual notify calls.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.org.bhci.mzbanner.MZBannerView;
import cn.org.bhci.mzbanner.holder.MZHolderCreator;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.NewsListActivity;
import com.dalvenex.mists.learner.bean.IndexBean;
import com.dalvenex.mists.learner.twebview.TWebView;
import com.dalvenex.mists.learner.utils.ClickUtils;
import com.dalvenex.mists.learner.view.BannerViewHolder;
import com.dalvenex.mists.learner.view.HorizontalRecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class IndexLearnerListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids use the same numbers as the IndexBean itemType values they stand for;
     * getItemViewType maps itemType 0–3 and 7–11 one to one and sends every other value, including
     * 4, 5 and 6, to TYPE_0.
     */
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
     * The constructor assigns the caller's list directly, so every bind and click reads the
     * caller's current contents by position.
     */
    private final List<IndexBean> indexBeanList;
    private ReItemOnclick reItemOnclick;
    /**
     * Passed through unchanged to each Index_keJianAdapter that set3 creates; nothing else in this
     * class reads it.
     */
    private boolean isXieHe;
    private String TAG = "";
    /**
     * Opened once in the constructor on the "loginUser" preferences file.
     */
    private SharedPreferences tSharedPreferences;
    /**
     * Read a single time at construction, with "" when the key is absent, so a token saved later
     * is not seen by this instance.
     */
    private String token = "";

    public IndexLearnerListRecyclerViewAdapter(Context context, List<IndexBean> indexBeanList, boolean isXieHe) {
        this.context = context;
        this.indexBeanList = indexBeanList;
        this.isXieHe = isXieHe;
        tSharedPreferences = context.getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
    }

    /**
     * Stores the callback, replacing any earlier one; a null argument clears it.
     */
    public void setReOnClickLListener(IndexLearnerListRecyclerViewAdapter.ReItemOnclick onClick) {
        this.reItemOnclick = onClick;
    }

    /**
     * Chooses the view type from the element's itemType through an if/else chain, e.g. itemType 9
     * gives TYPE_IMG_TWO and the two-image layout, while itemType 5 or -1 gives TYPE_0 and is
     * bound as a banner by set0.
     */
    @Override
    public int getItemViewType(int position) {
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
        } else {
            return TYPE_0;
        }
    }

    /**
     * Inflates each layout against parent with attachToRoot false, so the RecyclerView attaches
     * the row itself while layout params still come from parent.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_banner, parent, false);
            return new RecyclerViewHolder0(view);
        } else if (viewType == TYPE_1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_item_title, parent, false);
            return new RecyclerViewHolder1(view);
        } else if (viewType == TYPE_2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_xiangmu, parent, false);
            return new RecyclerViewHolder2(view);
        } else if (viewType == TYPE_3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_item_kejian, parent, false);
            return new RecyclerViewHolder3(view);
        } else if (viewType == TYPE_IMG_NO) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_img, parent, false);
            return new RecyclerViewHolderNo(view);
        } else if (viewType == TYPE_IMG_ONE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one_img, parent, false);
            return new RecycleViewHolderOne(view);
        } else if (viewType == TYPE_IMG_TWO) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_two_img, parent, false);
            return new RecycleViewHolderTwo(view);
        } else if (viewType == TYPE_IMG_THREE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_three_img, parent, false);
            return new RecycleViewHolderThree(view);
        } else if (viewType == TYPE_MORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_item_more, parent, false);
            return new RecycleViewMore(view);
        } else {
            // Not reached for types produced by getItemViewType, because every value it returns
            // has a branch above.
            return null;
        }
    }

    /**
     * Dispatches on the holder's runtime class rather than on viewType; the holder classes are
     * distinct, so the order of the instanceof checks does not change which bind method runs.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecyclerViewHolder0) {
            set0((RecyclerViewHolder0) holder, position);
        } else if (holder instanceof RecyclerViewHolder1) {
            set1((RecyclerViewHolder1) holder, position);
        } else if (holder instanceof RecyclerViewHolder2) {
            set2((RecyclerViewHolder2) holder, position);
        } else if (holder instanceof RecyclerViewHolder3) {
            set3((RecyclerViewHolder3) holder, position);
        } else if (holder instanceof RecyclerViewHolder4) {
            set4((RecyclerViewHolder4) holder, position);
        } else if (holder instanceof RecycleViewHolderThree) {
            setFloorThree((RecycleViewHolderThree) holder, position);
        } else if (holder instanceof RecycleViewHolderTwo) {
            setFloorTwo((RecycleViewHolderTwo) holder, position);
        } else if (holder instanceof RecycleViewHolderOne) {
            setOnePic((RecycleViewHolderOne) holder, position);
        } else if (holder instanceof RecyclerViewHolderNo) {
            setNoPic((RecyclerViewHolderNo) holder, position);
        } else if (holder instanceof RecycleViewMore) {
            setMore((RecycleViewMore) holder, position);
        }
    }

    /**
     * The position argument is not read; every tap on the "more" text opens NewsListActivity with
     * characterType "1", the same target as the news title's link in set1.
     */
    private void setMore(RecycleViewMore holder, final int position) {
        holder.txt_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, NewsListActivity.class);
                intent.putExtra("characterType", "1");
                context.startActivity(intent);
            }
        });
    }

    /**
     * Binds a news row without images: title, click-to-open, view count and creation time.
     */
    private void setNoPic(RecyclerViewHolderNo holder, final int position) {
        holder.tvTitle.setText(indexBeanList.get(position).getNewsTitle());


        holder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page opens only when ClickUtils.isFastClick() returns true, so repeated taps
                // that it rejects do nothing.
                if (ClickUtils.isFastClick()) {
                    String shareImg = "";
                    // The share image falls back to "" when the element has no images, so a row
                    // without pictures can still be shared.
                    if (indexBeanList.get(position).getImgList().size() > 0) {
                        shareImg = indexBeanList.get(position).getImgList().get(0);
                    }
                    String shareIportant = indexBeanList.get(position).getNewsImportant();

                    // The values handed to TWebView come from the element at the position captured
                    // when this row was bound, not from a lookup made at click time.
                    String shareTitle = indexBeanList.get(position).getNewsTitle();

                    //在这里设置标题 分享内容 图标即可
                    TWebView.get().isShow(context, indexBeanList.get(position).getUrls(), " ", shareIportant, shareImg, shareTitle);

                }
            }
        });
        // Appends the read label to the count, e.g. a view count of 42 displays as "42阅读".
        holder.txt_pinglunshu.setText(indexBeanList.get(position).getViewnum() + "阅读");
        holder.txt_createtime.setText(indexBeanList.get(position).getCreatetime());
    }

    /**
     * Expects at least one entry in getImgList(), because get(0) is read without a size check.
     */
    private void setOnePic(RecycleViewHolderOne holder, final int position) {
        // Glide shows gray_shape while loading and also on failure, so a broken URL leaves a gray
        // box instead of an empty view.
        Glide.with(context).load(indexBeanList.get(position).getImgList().get(0)).apply(new RequestOptions().placeholder(R.drawable.gray_shape).error(R.drawable.gray_shape)).into(holder.iv_one);
        holder.tvTitle.setText(indexBeanList.get(position).getNewsTitle());
        holder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    String shareImg = "";
                    if (indexBeanList.get(position).getImgList().size() > 0) {
                        shareImg = indexBeanList.get(position).getImgList().get(0);
                    }
                    String shareIportant = indexBeanList.get(position).getNewsImportant();

                    String shareTitle = indexBeanList.get(position).getNewsTitle();

                    //在这里设置标题 分享内容 图标即可
                    TWebView.get().isShow(context, indexBeanList.get(position).getUrls(), " ", shareIportant, shareImg, shareTitle);

                }
            }
        });
        holder.txt_pinglunshu.setText(indexBeanList.get(position).getViewnum() + "阅读");
        holder.txt_createtime.setText(indexBeanList.get(position).getCreatetime());
    }

    /**
     * Two-image news row: needs at least two image URLs for get(0) and get(1), while the share
     * image is still only the first.
     */
    private void setFloorTwo(RecycleViewHolderTwo holder, final int position) {

        Glide.with(context).load(indexBeanList.get(position).getImgList().get(0)).apply(new RequestOptions().placeholder(R.drawable.gray_shape).error(R.drawable.gray_shape)).into(holder.iv_one);
        Glide.with(context).load(indexBeanList.get(position).getImgList().get(1)).apply(new RequestOptions().placeholder(R.drawable.gray_shape).error(R.drawable.gray_shape)).into(holder.iv_two);

        holder.tvTitle.setText(indexBeanList.get(position).getNewsTitle());
        holder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    String shareImg = "";
                    if (indexBeanList.get(position).getImgList().size() > 0) {
                        shareImg = indexBeanList.get(position).getImgList().get(0);
                    }
                    String shareIportant = indexBeanList.get(position).getNewsImportant();

                    String shareTitle = indexBeanList.get(position).getNewsTitle();

                    //在这里设置标题 分享内容 图标即可
                    TWebView.get().isShow(context, indexBeanList.get(position).getUrls(), " ", shareIportant, shareImg, shareTitle);

                }
            }
        });
        holder.txt_pinglunshu.setText(indexBeanList.get(position).getViewnum() + "阅读");
        holder.txt_createtime.setText(indexBeanList.get(position).getCreatetime());
    }

    /**
     * Three-image news row: needs at least three image URLs, loaded in list order into iv_one,
     * iv_two and iv_three, and the click handler is the same as in the other news rows.
     */
    private void setFloorThree(RecycleViewHolderThree holder, final int position) {
        Glide.with(context).load(indexBeanList.get(position).getImgList().get(0)).apply(new RequestOptions().placeholder(R.drawable.gray_shape).error(R.drawable.gray_shape)).into(holder.iv_one);
        Glide.with(context).load(indexBeanList.get(position).getImgList().get(1)).apply(new RequestOptions().placeholder(R.drawable.gray_shape).error(R.drawable.gray_shape)).into(holder.iv_two);
        Glide.with(context).load(indexBeanList.get(position).getImgList().get(2)).apply(new RequestOptions().placeholder(R.drawable.gray_shape).error(R.drawable.gray_shape)).into(holder.iv_three);

        holder.tvTitle.setText(indexBeanList.get(position).getNewsTitle());
        holder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    String shareImg = "";
                    if (indexBeanList.get(position).getImgList().size() > 0) {
                        shareImg = indexBeanList.get(position).getImgList().get(0);
                    }
                    String shareIportant = indexBeanList.get(position).getNewsImportant();

                    String shareTitle = indexBeanList.get(position).getNewsTitle();

                    //在这里设置标题 分享内容 图标即可
                    TWebView.get().isShow(context, indexBeanList.get(position).getUrls(), " ", shareIportant, shareImg, shareTitle);

                }
            }
        });
        holder.txt_pinglunshu.setText(indexBeanList.get(position).getViewnum() + "阅读");
        holder.txt_createtime.setText(indexBeanList.get(position).getCreatetime());

    }

    /**
     * The row count equals the list size, so a banner, title or "more" row counts only if it is an
     * element of the list.
     */
    @Override
    public int getItemCount() {
        return indexBeanList.size();
    }

    /**
     * Binds the banner row: builds the page image list, installs the page click handler, then
     * hands the pages to MZBannerView and starts it.
     */
    private void set0(final RecyclerViewHolder0 holder, final int position) {
        // Both sections are hidden on every bind, so a recycled holder never shows them.
        holder.lin_k.setVisibility(View.GONE);
        holder.lin_k2.setVisibility(View.GONE);
        List<String> strings = new ArrayList<>();

        // Copies the image URLs in banner order, so page index i in the banner matches
        // getBannerBeanList().get(i).
        for (int index = 0; index < indexBeanList.get(position).getBannerBeanList().size(); index++) {
            strings.add(indexBeanList.get(position).getBannerBeanList().get(index).getImg());
        }
        holder.mMZBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // The page index from the callback (it hides the outer position) is looked up in
                // the banner list of element 0; only entries whose type is 1 open a page, and
                // clicks on other types are ignored.
                if (indexBeanList.get(0).getBannerBeanList().get(position).getType() == 1) {
                    String shareIportant = indexBeanList.get(0).getBannerBeanList().get(position).getShareImportant();
                    String shareTitle = indexBeanList.get(0).getBannerBeanList().get(position).getShareTitle();
                    String shareImg = indexBeanList.get(0).getBannerBeanList().get(position).getShareImg();

                    //在这里设置标题 分享内容 图标即可
                    TWebView.get().isShow(context, indexBeanList.get(0).getBannerBeanList().get(position).getUrls(), " ", shareIportant, shareImg, shareTitle);
                }

            }
        });

        // setPages is given a fresh BannerViewHolder factory on each bind, and start() is called
        // after it so the pages exist first.
        holder.mMZBanner.setPages(strings, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        holder.mMZBanner.start();


    }

    /**
     * Binds a section title; the "more" text is shown only for the titles "我的预约" and "新闻资讯", and
     * hidden for all others.
     */
    private void set1(RecyclerViewHolder1 holder, final int position) {
        holder.txt_1.setText(indexBeanList.get(position).getItemTitle());
        if ("我的预约".equals(indexBeanList.get(position).getItemTitle()) || "新闻资讯".equals(indexBeanList.get(position).getItemTitle())) {
            holder.txt_gengduo.setVisibility(View.VISIBLE);
        } else {
            holder.txt_gengduo.setVisibility(View.GONE);
        }
        holder.txt_gengduo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click checks the title again at click time; for any other title the view is
                // GONE, so neither branch runs.
                if ("我的预约".equals(indexBeanList.get(position).getItemTitle())) {
                    Intent intent = new Intent();
                    // Sends a broadcast with action "0" and nothing else, so only receivers
                    // registered for that action string react.
                    intent.setAction("0");
                    context.sendBroadcast(intent);
                }
                if ("新闻资讯".equals(indexBeanList.get(position).getItemTitle())) {
                    Intent intent = new Intent();
                    intent.setClass(context, NewsListActivity.class);
                    intent.putExtra("characterType", "1");
                    context.startActivity(intent);
                }
            }
        });


    }


    /**
     * Binds an appointment row: the subtitle joins appointment time and help start time, e.g.
     * "09:00" and "10:00" give "09:00 开始时间： 10:00".
     */
    private void set2(RecyclerViewHolder2 holder, final int position) {
        holder.txt_2.setText(indexBeanList.get(position).getAppointmentTime() + " 开始时间： " + indexBeanList.get(position).getHelpStartTime());
        holder.txt_title.setText(indexBeanList.get(position).getTrainItemTitle());
        // appointmentType 1 and 2 each get their own icon; every other value, including 0 or
        // negative numbers, gets the third icon.
        if (indexBeanList.get(position).getAppointmentType() == 1) {
            holder.img.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_xun_icon));
        } else if (indexBeanList.get(position).getAppointmentType() == 2) {
            holder.img.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_yu_icon));
        } else {
            holder.img.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_kao_icon));
        }

    }

    /**
     * Creates a new nested adapter on every bind from the element's keJian list and the isXieHe
     * flag; the horizontal layout manager is already set when the holder is built.
     */
    private void set3(RecyclerViewHolder3 holder, final int position) {
        Index_keJianAdapter adapter = new Index_keJianAdapter(context, indexBeanList.get(position).getKeJianList(), isXieHe);
        holder.recyclerView.setAdapter(adapter);
    }

    private void set4(RecyclerViewHolder4 holder, final int position) {

    }

    /**
     * Holds the banner view and the two sections that set0 hides.
     */
    public class RecyclerViewHolder0 extends RecyclerView.ViewHolder {
        private MZBannerView mMZBanner;
        private ImageView img_diaoyan;
        private RelativeLayout rel1, rel2, rel3;
        LinearLayout lin_k;
        LinearLayout lin_k2;

        public RecyclerViewHolder0(View itemView) {
            super(itemView);
            mMZBanner = (MZBannerView) itemView.findViewById(R.id.banner);
            img_diaoyan = (ImageView) itemView.findViewById(R.id.img_diaoyan);
            // The page indicator is switched off once here, so set0 does not need to repeat it.
            mMZBanner.setIndicatorVisible(false);

            rel1 = (RelativeLayout) itemView.findViewById(R.id.rel1);
            rel2 = (RelativeLayout) itemView.findViewById(R.id.rel2);
            rel3 = (RelativeLayout) itemView.findViewById(R.id.rel3);
            lin_k = (LinearLayout) itemView.findViewById(R.id.lin_k);
            lin_k2 = (LinearLayout) itemView.findViewById(R.id.lin_k2);
        }
    }


    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder {
        private TextView txt_1, txt_gengduo;

        public RecyclerViewHolder1(View itemView) {
            super(itemView);
            txt_1 = (TextView) itemView.findViewById(R.id.txt_1);
            txt_gengduo = (TextView) itemView.findViewById(R.id.txt_gengduo);

        }
    }

    public class RecyclerViewHolder2 extends RecyclerView.ViewHolder {
        private TextView txt_2, txt_title;
        private ImageView img;

        public RecyclerViewHolder2(View itemView) {
            super(itemView);
            txt_2 = (TextView) itemView.findViewById(R.id.txt_2);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            img = (ImageView) itemView.findViewById(R.id.img);

        }
    }

    /**
     * Holder for the nested horizontal list; its layout manager is created once here, using the
     * adapter's context, so rebinding only swaps the adapter.
     */
    public class RecyclerViewHolder3 extends RecyclerView.ViewHolder {
        private HorizontalRecyclerView recyclerView;

        public RecyclerViewHolder3(View itemView) {
            super(itemView);
            recyclerView = (HorizontalRecyclerView) itemView.findViewById(R.id.hlistview);
            LinearLayoutManager managers = new LinearLayoutManager(context);
            managers.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(managers);
        }
    }

    public class RecyclerViewHolder4 extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView txt_title, txt_1, txt_2;

        public RecyclerViewHolder4(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            txt_1 = (TextView) itemView.findViewById(R.id.txt_1);
            txt_2 = (TextView) itemView.findViewById(R.id.txt_2);

        }
    }


    /**
     * Callback type accepted by setReOnClickLListener, with the clicked position as its argument.
     */
    public interface ReItemOnclick {
        void setOnClick(int possiton);
    }

    /**
     * Holder for the news row without images; lin is the clickable area and the text views carry
     * title, count and time.
     */
    public class RecyclerViewHolderNo extends RecyclerView.ViewHolder {


        public LinearLayout lin;
        public TextView tvTitle, txt_laiyuan, txt_pinglunshu, txt_createtime;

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
     * Holder for the one-image news row; same text views as the no-image row plus iv_one.
     */
    public class RecycleViewHolderOne extends RecyclerView.ViewHolder {


        public LinearLayout lin;
        public TextView tvTitle, txt_laiyuan, txt_pinglunshu, txt_createtime;
        ImageView iv_one;

        public RecycleViewHolderOne(View itemView) {
            super(itemView);

            lin = (LinearLayout) itemView.findViewById(R.id.lin);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            iv_one = (ImageView) itemView.findViewById(R.id.iv_one);
            txt_laiyuan = (TextView) itemView.findViewById(R.id.txt_laiyuan);
            txt_pinglunshu = (TextView) itemView.findViewById(R.id.txt_pinglunshu);
            txt_createtime = (TextView) itemView.findViewById(R.id.txt_createtime);

        }
    }

    /**
     * Holder for the two-image news row, filled in list order by setFloorTwo.
     */
    public class RecycleViewHolderTwo extends RecyclerView.ViewHolder {


        public LinearLayout lin;
        public TextView tvTitle, txt_laiyuan, txt_pinglunshu, txt_createtime;
        ImageView iv_one, iv_two;

        public RecycleViewHolderTwo(View itemView) {
            super(itemView);

            lin = (LinearLayout) itemView.findViewById(R.id.lin);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            iv_one = (ImageView) itemView.findViewById(R.id.iv_one);
            iv_two = (ImageView) itemView.findViewById(R.id.iv_two);

            txt_laiyuan = (TextView) itemView.findViewById(R.id.txt_laiyuan);
            txt_pinglunshu = (TextView) itemView.findViewById(R.id.txt_pinglunshu);
            txt_createtime = (TextView) itemView.findViewById(R.id.txt_createtime);

        }
    }

    /**
     * Holder for the three-image news row, filled in list order by setFloorThree.
     */
    public class RecycleViewHolderThree extends RecyclerView.ViewHolder {


        public LinearLayout lin;
        public TextView tvTitle, txt_laiyuan, txt_pinglunshu, txt_createtime;
        ImageView iv_one, iv_two, iv_three;

        public RecycleViewHolderThree(View itemView) {
            super(itemView);

            lin = (LinearLayout) itemView.findViewById(R.id.lin);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            iv_one = (ImageView) itemView.findViewById(R.id.iv_one);
            iv_two = (ImageView) itemView.findViewById(R.id.iv_two);
            iv_three = (ImageView) itemView.findViewById(R.id.iv_three);

            txt_laiyuan = (TextView) itemView.findViewById(R.id.txt_laiyuan);
            txt_pinglunshu = (TextView) itemView.findViewById(R.id.txt_pinglunshu);
            txt_createtime = (TextView) itemView.findViewById(R.id.txt_createtime);

        }
    }

    /**
     * Holder for the trailing row whose only bound view is the "more" text used by setMore.
     */
    public class RecycleViewMore extends RecyclerView.ViewHolder {


        private TextView txt_more;

        public RecycleViewMore(View itemView) {
            super(itemView);

            txt_more = (TextView) itemView.findViewById(R.id.txt_more);

        }
    }
}
