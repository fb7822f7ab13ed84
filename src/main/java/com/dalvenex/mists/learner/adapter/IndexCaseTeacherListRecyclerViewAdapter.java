/*
 * Fills a RecyclerView from a list of IndexBean rows. Each row's itemType picks one layout: an
 * image banner, a section title, an appointment entry, a nested horizontal list, a news entry with
 * zero to three images, or a "more" link. getItemViewType maps the item type to a view-type
 * constant, onCreateViewHolder inflates the matching layout into a holder class, and
 * onBindViewHolder picks a set… binder by the holder's class and fills it from the IndexBean at
 * that position. The list is shared with the caller, not copied. News rows and type-1 banner pages
 * open TWebView with share fields, while the more controls open NewsListActivity or send a
 * broadcast.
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

/**
 * Each view-type constant pairs with one layout and one holder class. Binding is chosen by holder
 * class, not by view type, so a new row kind needs a constant, a getItemViewType branch, an
 * inflate branch and an instanceof branch in onBindViewHolder.
 */
public class IndexCaseTeacherListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The numbers of TYPE_0 to TYPE_3 and TYPE_IMG_NO to TYPE_MORE equal the IndexBean itemType
     * values they are matched against, so for those rows the bean's itemType is itself the view
     * type.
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
    private static final int TYPE_IMG_THREE= 10;
    private static final int TYPE_MORE = 11;
    /**
     * Used for preferences, Glide loads, nested adapters, startActivity and sendBroadcast.
     * startActivity is called without FLAG_ACTIVITY_NEW_TASK, so an Activity context is expected.
     */
    private final Context context;
    private SharedPreferences tSharedPreferences;
    private String TAG = "";
    /**
     * Read once in the constructor from the "loginUser" preferences; it is an empty string when
     * nothing is stored, and later changes to the stored value are not seen by this instance.
     */
    private String token = "";
    /**
     * Assigned by reference in the constructor, so edits made by the caller show up on the next
     * bind and in getItemCount, but the caller must still notify the adapter for the RecyclerView
     * to redraw.
     */
    private final List<IndexBean> indexBeanList;
    /**
     * Passed unchanged to every nested Index_caseAdapter that set3 builds.
     */
    private boolean isXieHe;


    /**
     * Stores the callback in reItemOnclick, replacing any earlier one; null is stored as given.
     */
    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }

    private ReItemOnclick reItemOnclick;

    /**
     * Callback type that receives an adapter position.
     */
    public interface ReItemOnclick {
        void setOnClick(int position);

    }

    /**
     * The list and flag are kept as given; the token lookup runs here, once, so the adapter must
     * be built after any login that writes it.
     */
    public IndexCaseTeacherListRecyclerViewAdapter(Context context, List<IndexBean> resList, boolean isXieHe) {
        this.context = context;
        this.indexBeanList = resList;
        this.isXieHe = isXieHe;
        tSharedPreferences = context.getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
    }

    @Override
    public int getItemViewType(int position) {

        // Each check calls getItemType again on the same bean and returns the constant with the
        // same number. Example: itemType 9 returns TYPE_IMG_TWO, which is 9.
        if (indexBeanList.get(position).getItemType() == 0) {
            return TYPE_0;
        }
        if (indexBeanList.get(position).getItemType() == 1) {
            return TYPE_1;
        }
        if (indexBeanList.get(position).getItemType() == 2) {
            return TYPE_2;
        }
        if (indexBeanList.get(position).getItemType() == 3) {
            return TYPE_3;

        }
        if (indexBeanList.get(position).getItemType() == TYPE_IMG_NO) {
            return TYPE_IMG_NO;

        }
        if (indexBeanList.get(position).getItemType() == TYPE_IMG_ONE) {
            return TYPE_IMG_ONE;

        }
        if (indexBeanList.get(position).getItemType() == TYPE_IMG_TWO) {
            return TYPE_IMG_TWO;

        }
        if (indexBeanList.get(position).getItemType()== TYPE_IMG_THREE) {
            return TYPE_IMG_THREE;

        }
        if (indexBeanList.get(position).getItemType()== TYPE_MORE) {
            return TYPE_MORE;

        }


        // Any itemType without a branch above, such as 4 or 12, falls back to TYPE_0, so that row
        // is inflated with the banner layout and bound by set0.
        return TYPE_0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflation uses the parent's context so the parent's theme applies, and attachToRoot is
        // false because RecyclerView attaches the view itself.
        if (viewType == TYPE_0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_banner, parent, false);

            return new RecyclerViewHolder0(view);
        }
        if (viewType == TYPE_1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_item_title, parent, false);

            return new RecyclerViewHolder1(view);
        }
        if (viewType == TYPE_2) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_xiangmu, parent, false);
            return new RecyclerViewHolder2(view);

        }
        if (viewType == TYPE_3) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_item_kejian, parent, false);
            return new RecyclerViewHolder3(view);

        }

        if (viewType == TYPE_IMG_NO) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_img, parent, false);
            return new RecyclerViewHolderNo(view);

        }
        if (viewType == TYPE_IMG_ONE) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one_img, parent, false);
            return new RecycleViewHolderOne(view);

        }
        if (viewType == TYPE_IMG_TWO) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_two_img, parent, false);
            return new RecycleViewHolderTwo(view);

        }
        if (viewType == TYPE_IMG_THREE) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_three_img, parent, false);
            return new RecycleViewHolderThree(view);

        }

        if (viewType == TYPE_MORE) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_item_more, parent, false);
            return new RecycleViewMore(view);

        }
        // getItemViewType only returns values that have a branch above, so this null is not
        // reached through it.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Chooses the binder from the holder's runtime class. The holder classes all extend
        // RecyclerView.ViewHolder directly and do not extend each other, so the order of these
        // checks does not change which binder runs.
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
     * 设置更多
     *
     * @param holder
     * @param position
     */
    private void setMore(RecycleViewMore holder, final int position) {
        // Every More row opens NewsListActivity with characterType "2". This is the same target as
        // the "新闻资讯" more button in set1.
        holder.txt_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, NewsListActivity.class);
                intent.putExtra("characterType", "2");
                context.startActivity(intent);

            }
        });

    }

    /**
     * 设置无图片的
     *
     * @param holder
     * @param position
     */
    private void setNoPic(RecyclerViewHolderNo holder, final int position) {

        // Binds only the title, view count and creation time, since this holder has no image view.
        holder.tvTitle.setText(indexBeanList.get(position).getNewsTitle());
        // A new listener replaces the old one on each bind, so a recycled holder reads the item at
        // the position it was last bound to. The item itself is looked up when the tap happens.
        holder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The web view opens only when ClickUtils.isFastClick() returns true; otherwise
                // the tap does nothing.
                if (ClickUtils.isFastClick()) {
                    String picUrl="";
                    // The share picture is the first image URL when the list has any; otherwise it
                    // stays an empty string.
                    if(indexBeanList.get(position).getImgList().size()>0) {
                         picUrl = indexBeanList.get(position).getImgList().get(0);
                    }
                    String shareImportant = indexBeanList.get(position).getNewsImportant();
                    String shareTitle = indexBeanList.get(position).getNewsTitle();
                    // TWebView gets the context, the item's URL, a single space as the third
                    // argument, then getNewsImportant, the picture URL and the title, in that
                    // order.
                    TWebView.get().isShow(context, indexBeanList.get(position).getUrls(), " ", shareImportant, picUrl, shareTitle);

                }


            }
        });
        // Concatenation turns the view count into text with the "阅读" suffix; a count of 12 gives
        // "12阅读".
        holder.txt_pinglunshu.setText(indexBeanList.get(position).getViewnum() + "阅读");
        holder.txt_createtime.setText(indexBeanList.get(position).getCreatetime());
    }

    /**
     * 设置一张图片的UI
     *
     * @param holder
     * @param position
     */
    private void setOnePic(RecycleViewHolderOne holder, final int position) {
        // get(0) needs at least one image URL; an itemType 8 row with an empty image list throws
        // IndexOutOfBoundsException here. Glide shows gray_shape while loading and when the load
        // fails.
        Glide.with(context)
                .load(indexBeanList.get(position).getImgList().get(0))
                .apply(new RequestOptions()
                        .placeholder(R.drawable.gray_shape)
                        .error(R.drawable.gray_shape))

                .into(holder.iv_one);

        holder.tvTitle.setText(indexBeanList.get(position).getNewsTitle());
        holder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follows the same click flow as setNoPic, with the displayed first image passed
                // on as the share picture.
                if (ClickUtils.isFastClick()) {
                    String picUrl="";
                    if(indexBeanList.get(position).getImgList().size()>0) {
                         picUrl = indexBeanList.get(position).getImgList().get(0);
                    }
                    String shareImportant = indexBeanList.get(position).getNewsImportant();
                    String shareTitle = indexBeanList.get(position).getNewsTitle();
                    TWebView.get().isShow(context, indexBeanList.get(position).getUrls(), " ", shareImportant, picUrl, shareTitle);

                }

            }
        });
        // The count and time are filled the same way as in setNoPic, so all news layouts show
        // identical meta text for the same bean.
        holder.txt_pinglunshu.setText(indexBeanList.get(position).getViewnum() + "阅读");
        holder.txt_createtime.setText(indexBeanList.get(position).getCreatetime());
    }

    /**
     * 设置有两张图片的UI
     *
     * @param holder
     * @param position
     */
    private void setFloorTwo(RecycleViewHolderTwo holder, final int position) {
        // Loads images 0 and 1 into iv_one and iv_two, so itemType 9 rows need at least two URLs.
        // Any further URLs are not shown.
        Glide.with(context)
                .load(indexBeanList.get(position).getImgList().get(0))
                .apply(new RequestOptions()
                        .placeholder(R.drawable.gray_shape)
                        .error(R.drawable.gray_shape))

                .into(holder.iv_one);
        Glide.with(context)
                .load(indexBeanList.get(position).getImgList().get(1))
                .apply(new RequestOptions()
                        .placeholder(R.drawable.gray_shape)
                        .error(R.drawable.gray_shape))

                .into(holder.iv_two);

        holder.tvTitle.setText(indexBeanList.get(position).getNewsTitle());
        holder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first of the two displayed images is passed on for sharing.
                if (ClickUtils.isFastClick()) {
                    String picUrl="";
                    if(indexBeanList.get(position).getImgList().size()>0) {
                         picUrl = indexBeanList.get(position).getImgList().get(0);
                    }
                    String shareImportant = indexBeanList.get(position).getNewsImportant();
                    String shareTitle = indexBeanList.get(position).getNewsTitle();
                    TWebView.get().isShow(context, indexBeanList.get(position).getUrls(), " ", shareImportant, picUrl, shareTitle);

                }

            }
        });
        holder.txt_pinglunshu.setText(indexBeanList.get(position).getViewnum() + "阅读");
        holder.txt_createtime.setText(indexBeanList.get(position).getCreatetime());
    }

    /**
     * 设置有三张图的UI
     *
     * @param holder
     * @param position
     */
    private void setFloorThree(RecycleViewHolderThree holder, final int position) {
        // Needs at least three URLs. Images 0, 1 and 2 go to iv_one, iv_two and iv_three in that
        // order, each with gray_shape as placeholder and error image.
        Glide.with(context)
                .load(indexBeanList.get(position).getImgList().get(0))
                .apply(new RequestOptions()
                        .placeholder(R.drawable.gray_shape)
                        .error(R.drawable.gray_shape))

                .into(holder.iv_one);
        Glide.with(context)
                .load(indexBeanList.get(position).getImgList().get(1))
                .apply(new RequestOptions()
                        .placeholder(R.drawable.gray_shape)
                        .error(R.drawable.gray_shape))

                .into(holder.iv_two);
        Glide.with(context)
                .load(indexBeanList.get(position).getImgList().get(2))
                .apply(new RequestOptions()
                        .placeholder(R.drawable.gray_shape)
                        .error(R.drawable.gray_shape))

                .into(holder.iv_three);

        holder.tvTitle.setText(indexBeanList.get(position).getNewsTitle());
        holder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click handling matches the other news rows: the fast-click gate, then the first
                // image, importance text and title go to TWebView.
                if (ClickUtils.isFastClick()) {
                    String picUrl="";
                    if(indexBeanList.get(position).getImgList().size()>0) {
                         picUrl = indexBeanList.get(position).getImgList().get(0);
                    }
                    String shareImportant = indexBeanList.get(position).getNewsImportant();
                    String shareTitle = indexBeanList.get(position).getNewsTitle();
                    TWebView.get().isShow(context, indexBeanList.get(position).getUrls(), " ", shareImportant, picUrl, shareTitle);

                }

            }
        });
        // The count and time do not depend on the listener, so setting them after it changes
        // nothing.
        holder.txt_pinglunshu.setText(indexBeanList.get(position).getViewnum() + "阅读");
        holder.txt_createtime.setText(indexBeanList.get(position).getCreatetime());
    }


    @Override
    public int getItemCount() {
        // Returns the size of the shared list at the moment RecyclerView asks.
        return indexBeanList.size();
    }

    /**
     * Hides both lin_k sections on every bind, so they stay hidden on recycled holders too.
     */
    private void set0(RecyclerViewHolder0 holder, final int position) {
        holder.lin_k.setVisibility(View.GONE);
        holder.lin_k2.setVisibility(View.GONE);

        // Collects the banner image URLs in list order, so page index i matches
        // getBannerBeanList().get(i).
        List<String> imgList = new ArrayList<>();
        for (int i = 0; i < indexBeanList.get(position).getBannerBeanList().size(); i++) {
            imgList.add(indexBeanList.get(position).getBannerBeanList().get(i).getImg());
        }
        // The listener reads banners from indexBeanList.get(0), not from the bound position, so it
        // matches the shown pages only when the banner row is at index 0. Example: tapping page 2
        // reads banner 2 of item 0.
        holder.mMZBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position1) {

                // Only banners whose getType() is 1 open TWebView, using that banner's URL,
                // getShareImportant, getShareImg and getShareTitle; taps on other types are
                // ignored.
                if (indexBeanList.get(0).getBannerBeanList().get(position1).getType() == 1) {
                    String shareImportant = indexBeanList.get(0).getBannerBeanList().get(position1).getShareImportant();
                    String shareTitle = indexBeanList.get(0).getBannerBeanList().get(position1).getShareTitle();
                    String shareImg = indexBeanList.get(0).getBannerBeanList().get(position1).getShareImg();
                    TWebView.get().isShow(context, indexBeanList.get(0).getBannerBeanList().get(position1).getUrls(), " ", shareImportant, shareImg, shareTitle);

                }
            }
        });
        // setPages takes the URL list plus a creator that makes a BannerViewHolder for each page.
        // start() follows, once the pages are in place.
        holder.mMZBanner.setPages(imgList, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {

                return new BannerViewHolder();
            }
        });
        holder.mMZBanner.start();
    }

    private void set1(RecyclerViewHolder1 holder, final int position) {
        // The section title is both the displayed text and the key that decides how the more
        // button behaves.
        holder.txt_1.setText(indexBeanList.get(position).getItemTitle());
        // txt_gengduo shows only for the titles "我的预约" and "新闻资讯". The else branch hides it again
        // on a recycled holder that showed it for an earlier row.
        if ("我的预约".equals(indexBeanList.get(position).getItemTitle()) || "新闻资讯".equals(indexBeanList.get(position).getItemTitle())) {
            holder.txt_gengduo.setVisibility(View.VISIBLE);
        } else {
            holder.txt_gengduo.setVisibility(View.GONE);
        }
        // The listener is attached for every title, but a hidden button takes no taps. The two
        // titles checked in onClick are exactly the ones that make it visible.
        holder.txt_gengduo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For "我的预约" the tap sends a broadcast with action "0" and no extras; whatever
                // receiver is registered for that action handles it.
                if ("我的预约".equals(indexBeanList.get(position).getItemTitle())) {
                    Intent intent = new Intent();
                    intent.setAction("0");
                    context.sendBroadcast(intent);

                }
                // For "新闻资讯" the tap opens NewsListActivity with characterType "2".
                if ("新闻资讯".equals(indexBeanList.get(position).getItemTitle())) {
                    Intent intent = new Intent();
                    intent.setClass(context, NewsListActivity.class);
                    intent.putExtra("characterType", "2");
                    context.startActivity(intent);
                }
            }
        });

    }

    private void set2(RecyclerViewHolder2 holder, final int position) {
        // Builds the appointment time, the label " 开始时间： " and the help start time; values X and Y
        // give "X 开始时间： Y".
        holder.txt_2.setText(indexBeanList.get(position).getAppointmentTime() + " 开始时间： " + indexBeanList.get(position).getHelpStartTime());
        holder.txt_title.setText(indexBeanList.get(position).getTrainItemTitle());

        // appointmentType 1 and 2 get their own icons, and any other value, such as 0, gets
        // yuyue_kao_icon. The drawable goes in as the view background, not as the image source.
        if (indexBeanList.get(position).getAppointmentType() == 1) {
            holder.img.setBackground( context.getResources().getDrawable(R.mipmap.yuyue_xun_icon));
        } else if (indexBeanList.get(position).getAppointmentType() == 2) {
            holder.img.setBackground( context.getResources().getDrawable(R.mipmap.yuyue_yu_icon));
        } else {
            holder.img.setBackground( context.getResources().getDrawable(R.mipmap.yuyue_kao_icon));
        }
    }

    private void set3(RecyclerViewHolder3 holder, final int position) {
        /**
         * item 里面有横向列表的处理
         */
        Index_caseAdapter index_caseAdapter = new Index_caseAdapter(context, indexBeanList.get(position).getKeJianList(), isXieHe);
        // Each bind builds a new Index_caseAdapter from this row's keJianList and isXieHe and puts
        // it in place of the nested list's previous adapter. The horizontal layout manager was
        // already set once in the holder constructor.
        holder.recyclerView.setAdapter(index_caseAdapter);

    }

    private void set4(RecyclerViewHolder4 holder, final int position) {

    }

    /**
     * Holds the banner row's views. The page indicator is switched off once at creation, so set0
     * does not touch it.
     */
    public class RecyclerViewHolder0 extends RecyclerView.ViewHolder {
        LinearLayout lin_k;
        LinearLayout lin_k2;
        private ImageView img_diaoyan;
        private MZBannerView mMZBanner;
        private RelativeLayout rel1;
        private RelativeLayout rel2;
        private RelativeLayout rel3;

        public RecyclerViewHolder0(View itemView) {
            super(itemView);
            mMZBanner = (MZBannerView) itemView.findViewById(R.id.banner);
            img_diaoyan = (ImageView) itemView.findViewById(R.id.img_diaoyan);
            mMZBanner.setIndicatorVisible(false);
            rel1 = (RelativeLayout) itemView.findViewById(R.id.rel1);
            rel2 = (RelativeLayout) itemView.findViewById(R.id.rel2);
            rel3 = (RelativeLayout) itemView.findViewById(R.id.rel3);
            lin_k = (LinearLayout) itemView.findViewById(R.id.lin_k);
            lin_k2 = (LinearLayout) itemView.findViewById(R.id.lin_k2);

        }
    }

    /**
     * Title row: txt_1 shows the section title and txt_gengduo is the more button that set1 shows
     * or hides.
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

    /**
     * Appointment row views, filled by set2 with the time line, the training item title and the
     * type icon.
     */
    public class RecyclerViewHolder2 extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView txt_title;
        private TextView txt_2;

        public RecyclerViewHolder2(View itemView) {
            super(itemView);
            txt_2 = (TextView) itemView.findViewById(R.id.txt_2);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            img = (ImageView) itemView.findViewById(R.id.img);
        }
    }

    /**
     * Being an inner class, it can read the adapter's context. Each holder creates its own
     * horizontal LinearLayoutManager because a layout manager cannot be attached to two
     * RecyclerViews.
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
     * 无图模式
     */

    public class RecyclerViewHolderNo extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView txt_laiyuan;

        public TextView txt_pinglunshu;
        public TextView txt_createtime;
        public LinearLayout lin;

        public RecyclerViewHolderNo(View itemView) {
            super(itemView);
            // lin is the tap target for the whole row. The same view ids are looked up in the
            // one-, two- and three-image holders, so their binders fill the same fields the same
            // way.
            lin = (LinearLayout) itemView.findViewById(R.id.lin);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            txt_laiyuan = (TextView) itemView.findViewById(R.id.txt_laiyuan);

            txt_pinglunshu = (TextView) itemView.findViewById(R.id.txt_pinglunshu);
            txt_createtime = (TextView) itemView.findViewById(R.id.txt_createtime);
        }
    }

    /**
     * 一张图
     */
    public class RecycleViewHolderOne extends RecyclerView.ViewHolder {
        /**
         * iv_one receives the single Glide load in setOnePic; the other fields match the no-image
         * holder.
         */
        ImageView iv_one;
        public TextView tvTitle;
        public TextView txt_laiyuan;

        public TextView txt_pinglunshu;
        public TextView txt_createtime;
        public LinearLayout lin;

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
     * 有两张图片
     */
    public class RecycleViewHolderTwo extends RecyclerView.ViewHolder {
        /**
         * iv_one and iv_two receive images 0 and 1 in setFloorTwo.
         */
        ImageView iv_one;
        ImageView iv_two;
        public TextView tvTitle;
        public TextView txt_laiyuan;
        public TextView txt_pinglunshu;
        public TextView txt_createtime;
        public LinearLayout lin;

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
     * 三张图片
     */
    public class RecycleViewHolderThree extends RecyclerView.ViewHolder {
        /**
         * iv_one, iv_two and iv_three receive images 0, 1 and 2 in setFloorThree.
         */
        ImageView iv_one;
        ImageView iv_two;
        ImageView iv_three;
        public TextView tvTitle;
        public TextView txt_laiyuan;
        public TextView txt_pinglunshu;
        public TextView txt_createtime;
        public LinearLayout lin;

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
     * Only txt_more is looked up, so setMore places the click on that text rather than on the
     * whole row.
     */
    public class RecycleViewMore extends RecyclerView.ViewHolder {
        private TextView txt_more;

        public RecycleViewMore(View itemView) {
            super(itemView);
            txt_more = (TextView) itemView.findViewById(R.id.txt_more);
        }
    }
}
