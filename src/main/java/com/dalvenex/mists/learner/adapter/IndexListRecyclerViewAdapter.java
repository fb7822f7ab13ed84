/*
 * Turns a list of IndexBean items into a home screen made of mixed rows: a banner carousel with
 * shortcut entries, section titles, appointment rows, a horizontal courseware strip, news rows
 * with zero to three images, and a "more" link. Each bean's item type picks a view type in
 * getItemViewType, which picks a layout and holder class in onCreateViewHolder, and
 * onBindViewHolder then dispatches on the holder's class to one of the setX binders. Login state
 * lives in the "loginUser" shared preferences, and the token is re-read there at click time before
 * any gated screen opens. Taps either start activities, send a broadcast, or open a URL through
 * TWebView.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.CourseWareActivity;
import com.dalvenex.mists.learner.activity.CourseWareBYPOperativeListActivity;
import com.dalvenex.mists.learner.activity.LoginActivity;
import com.dalvenex.mists.learner.activity.NewsListActivity;
import com.dalvenex.mists.learner.activity.SurgeryListActivity;
import com.dalvenex.mists.learner.bean.IndexBean;
import com.dalvenex.mists.learner.twebview.TWebView;
import com.dalvenex.mists.learner.utils.ClickUtils;
import com.dalvenex.mists.learner.view.BannerViewHolder;
import com.dalvenex.mists.learner.view.HorizontalRecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.easefun.polyvsdk.activity.EPlayerBYPActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面 - 首页
 */

public class IndexListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The view type values for the news rows equal the bean item types that select them: item type
     * 7 means no image, and 8, 9 and 10 mean one, two and three images.
     */
    private final static int TYPE_IMG_NO = 7;
    private final static int TYPE_IMG_ONE = 8;
    private final static int TYPE_IMG_TWO = 9;
    private final static int TYPE_IMG_THREE = 10;

    /**
     * Used for the "more" footer row, which bean item type 11 selects.
     */
    private final static int TYPE_MORE = 11;

    /**
     * Item types 0 to 3 map one to one onto these values; any item type with no branch in
     * getItemViewType also falls back to 0.
     */
    private final static int TYPE_0 = 0;
    private final static int TYPE_1 = 1;
    private final static int TYPE_2 = 2;
    private final static int TYPE_3 = 3;
    private final static int TYPE_4 = 4;
    private final static int TYPE_5 = 5;
    private final static int TYPE_6 = 6;






    /**
     * Used to start activities, load images with Glide, read drawables and open shared
     * preferences. Layouts are inflated from the parent's own context instead.
     */
    private final Context context;
    /**
     * Keeps the caller's list reference rather than a copy, so every bind and click reads whatever
     * the list holds at that moment.
     */
    private final List<IndexBean> indexBeanList;
    private ReItemOnclick reItemOnclick;
    private String TAG = "";
    /**
     * Cached from preferences in the constructor. Each login-gated click handler overwrites it
     * with a fresh read before checking it, so a login made after binding is seen.
     */
    private String token = "";
    /**
     * Opens the "loginUser" preferences file in private mode; the "token" key is the only entry
     * read here.
     */
    private SharedPreferences tSharedPreferences;


    /**
     * Reads the token once at construction, defaulting to the empty string, which the click
     * handlers treat as "not logged in".
     */
    public IndexListRecyclerViewAdapter(Context context, List<IndexBean> indexBeans) {
        this.context = context;
        this.indexBeanList = indexBeans;
        tSharedPreferences = context.getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");

    }

    /**
     * Stores the position callback; it is replaced on each call, and only the latest listener is
     * kept.
     */
    public void setReOnClickLListener(ReItemOnclick reItemOnClick) {
        this.reItemOnclick = reItemOnClick;
    }


    /**
     * Picks the view type from the bean's item type alone. For example, item type 9 returns
     * TYPE_IMG_TWO, which inflates item_two_img into a RecycleViewHolderTwo that setFloorTwo
     * binds. Item type 5 matches no branch and returns 0, so that row is built and bound as the
     * banner row.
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
        } else if(indexBeanList.get(position).getItemType() == 7){
            return TYPE_IMG_NO;
        } else if(indexBeanList.get(position).getItemType() == 8){
           return TYPE_IMG_ONE;
        } else if(indexBeanList.get(position).getItemType() == 9){
            return TYPE_IMG_TWO;
        } else if(indexBeanList.get(position).getItemType() == 10){
            return TYPE_IMG_THREE;
        }else if(indexBeanList.get(position).getItemType() == 11){
            return TYPE_MORE;
       } else {
            return 0;
        }
    }

    /**
     * Inflates with attachToRoot false, since RecyclerView attaches the view itself. Each view
     * type gets its own holder class, and that class is what onBindViewHolder later dispatches on.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_0) {
            View contactsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_banner, parent, false);
            return new IndexListRecyclerViewAdapter.RecyclerViewHolder0(contactsView);
        } else if (viewType == TYPE_1) {
            View contactsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_item_title, parent, false);
            return new IndexListRecyclerViewAdapter.RecyclerViewHolder1(contactsView);
        } else if (viewType == TYPE_2) {
            View contactsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_xiangmu, parent, false);
            return new IndexListRecyclerViewAdapter.RecyclerViewHolder2(contactsView);
        } else if (viewType == TYPE_3) {
            View contactsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_item_kejian, parent, false);
            return new IndexListRecyclerViewAdapter.RecyclerViewHolder3(contactsView);
        } else if(viewType == TYPE_IMG_NO){
                View contactsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_img, parent, false);
                return new IndexListRecyclerViewAdapter.RecyclerViewHolderNo(contactsView);
            }  else if(viewType == TYPE_IMG_ONE){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one_img, parent, false);
                return new IndexListRecyclerViewAdapter.RecycleViewHolderOne(view);
            } else if(viewType == TYPE_IMG_TWO){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_two_img, parent, false);
                return new IndexListRecyclerViewAdapter.RecycleViewHolderTwo(view);
            } else if(viewType == TYPE_IMG_THREE){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_three_img, parent, false);
                return new IndexListRecyclerViewAdapter.RecycleViewHolderThree(view);
        } else if(viewType == TYPE_MORE){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_item_more, parent, false);
            return new IndexListRecyclerViewAdapter.RecycleViewMore(view);
        } else {
            // getItemViewType only returns values handled above, so this branch is not reached
            // through it.
            return null;
        }
    }

    /**
     * Dispatches on the holder's runtime class, not on the view type, so each binder gets a holder
     * built for its own layout.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RecyclerViewHolder0) {
            //Banner和图标入口
            set0((RecyclerViewHolder0) holder, position);
        } else if (holder instanceof RecyclerViewHolder1) {//title
            set1((RecyclerViewHolder1) holder, position);
        } else if (holder instanceof RecyclerViewHolder2) {//我的预约
            set2((RecyclerViewHolder2) holder, position);
        } else if (holder instanceof RecyclerViewHolder3) {//推荐课件
            set3((RecyclerViewHolder3) holder, position);
        } else if (holder instanceof RecyclerViewHolder4) {
            set4((RecyclerViewHolder4) holder, position);
        }else if(holder instanceof RecycleViewHolderThree){
            setFloorThree((RecycleViewHolderThree) holder,position);
        }else if(holder instanceof RecycleViewHolderTwo){
            setFloorTwo((RecycleViewHolderTwo) holder,position);
        }else if(holder instanceof RecycleViewHolderOne){
            setOnePic((RecycleViewHolderOne) holder,position);
        }else if(holder instanceof RecyclerViewHolderNo){
            setNoPic((RecyclerViewHolderNo) holder,position);
        }else if(holder instanceof RecycleViewMore){
            setMore((RecycleViewMore) holder,position);
        }
    }

    /**
     * 更多
     */
    private void setMore(RecycleViewMore holder, int position) {
        // The footer opens the news list with characterType "0", the same target and extra as the
        // "more" link on the title row in set1.
        holder.txt_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(context, NewsListActivity.class);
                intent.putExtra("characterType","0");
                context.startActivity(intent);
            }
        });
    }

    /**
     * 无图片
     */
    private void setNoPic(RecyclerViewHolderNo holder, final int position) {
        // Binds title, view count and creation time. The click reads the bean again at tap time,
        // so it opens whatever item sits at the bound position then.
        holder.tvTitle.setText(indexBeanList.get(position).getNewsTitle());
       holder.lin.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               if(ClickUtils.isFastClick()) {
                   String imgUrl = "";
                   // This row type may have no images, so the size check leaves the share image
                   // empty instead of indexing an empty list.
                   if(indexBeanList.get(position).getImgList().size() > 0){
                       imgUrl = indexBeanList.get(position).getImgList().get(0);
                   }else{
                       imgUrl = "";
                   }

                   String shareImportant = indexBeanList.get(position).getNewsImportant();
                   String shareTitle = indexBeanList.get(position).getNewsTitle();
                   // Opens the item's URL with a single-space title, passing its important text,
                   // first image and title as the share data. The call runs only when
                   // ClickUtils.isFastClick() returns true.
                   TWebView.get().isShow(context, indexBeanList.get(position).getUrls(), " ", shareImportant, imgUrl, shareTitle);
               }
           }
       });
        // Concatenates the view count with the suffix 阅读; a null count would print as "null".
        holder.txt_pinglunshu.setText(indexBeanList.get(position).getViewnum() + "阅读");
        holder.txt_createtime.setText(indexBeanList.get(position).getCreatetime());
    }

    /**
     * 单图
     */
    private void setOnePic(RecycleViewHolderOne holder,final int position) {
        // Loads the first image URL into the single image view, with the gray shape shown while
        // loading and on error. get(0) throws IndexOutOfBoundsException if the bean's image list
        // is empty, so item type 8 needs at least one URL.
        Glide.with(context)
                .load(indexBeanList.get(position).getImgList().get(0))
                .apply(new RequestOptions()
                        .placeholder(R.drawable.gray_shape)
                        .error(R.drawable.gray_shape))
                .into(holder.iv_one);
        holder.tvTitle.setText(indexBeanList.get(position).getNewsTitle());
        holder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ClickUtils.isFastClick()) {
                    String imgUrl = "";
                    if(indexBeanList.get(position).getImgList().size() > 0){
                        imgUrl = indexBeanList.get(position).getImgList().get(0);
                    }else{
                        imgUrl = "";
                    }
                    String shareImportant = indexBeanList.get(position).getNewsImportant();
                    String shareTitle = indexBeanList.get(position).getNewsTitle();
                    TWebView.get().isShow(context, indexBeanList.get(position).getUrls(), " ", shareImportant, imgUrl, shareTitle);
                }
            }
        });
        holder.txt_pinglunshu.setText(indexBeanList.get(position).getViewnum() + "阅读");
        holder.txt_createtime.setText(indexBeanList.get(position).getCreatetime());
    }

    /**
     * 两张图
     */
    private void setFloorTwo(RecycleViewHolderTwo holder,final int position) {
        // Loads images 0 and 1 into the two image views, so item type 9 needs at least two URLs; a
        // shorter list throws at get(1) during binding.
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
            public void onClick(View view) {
                if(ClickUtils.isFastClick()) {
                    String imgUrl = "";
                    if(indexBeanList.get(position).getImgList().size() > 0){
                        imgUrl = indexBeanList.get(position).getImgList().get(0);
                    }else{
                        imgUrl = "";
                    }
                    String shareImportant = indexBeanList.get(position).getNewsImportant();
                    String shareTitle = indexBeanList.get(position).getNewsTitle();
                    TWebView.get().isShow(context, indexBeanList.get(position).getUrls(), " ", shareImportant, imgUrl, shareTitle);
                }
            }
        });
        holder.txt_pinglunshu.setText(indexBeanList.get(position).getViewnum() + "阅读");
        holder.txt_createtime.setText(indexBeanList.get(position).getCreatetime());
    }

    /**
     * 三张图
     */
    private void setFloorThree(RecycleViewHolderThree holder,final int position) {
        // Loads images 0, 1 and 2 into the three image views, so item type 10 needs at least three
        // URLs. As in the other news rows, the click shares only the first image.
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
            public void onClick(View view) {
                if(ClickUtils.isFastClick()) {
                    String imgUrl = "";
                    if(indexBeanList.get(position).getImgList().size() > 0){
                        imgUrl = indexBeanList.get(position).getImgList().get(0);
                    }else{
                        imgUrl = "";
                    }
                    String shareImportant = indexBeanList.get(position).getNewsImportant();
                    String shareTitle = indexBeanList.get(position).getNewsTitle();
                    TWebView.get().isShow(context, indexBeanList.get(position).getUrls(), " ", shareImportant, imgUrl, shareTitle);
                }
            }
        });
        holder.txt_pinglunshu.setText(indexBeanList.get(position).getViewnum() + "阅读");
        holder.txt_createtime.setText(indexBeanList.get(position).getCreatetime());
    }


    @Override
    public int getItemCount() {
        // Counts every bean, banner and title rows included, so adapter positions index straight
        // into indexBeanList.
        return indexBeanList.size();
    }

    /**
     * Binds the banner row: it builds the carousel from the banner beans, sets the banner click
     * routing, starts auto-scroll, shows or hides the survey image, and wires the entry tiles.
     */
    private void set0(RecyclerViewHolder0 holder, final int position) {
        List<String> imgList = new ArrayList<>();
        // Copies each banner bean's image URL in order, so page index i in the carousel matches
        // getBannerBeanList().get(i). The click handler relies on that match.
        for (int i = 0; i < indexBeanList.get(position).getBannerBeanList().size();i++){
            imgList.add(indexBeanList.get(position).getBannerBeanList().get(i).getImg());
        }

        // position1 is the page index the banner reports, which is used as an index into the
        // banner bean list. The banner beans themselves are always read from list element 0, not
        // from the bound position.
        holder.mMZBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position1) {
                // 点击banner
                if(indexBeanList.get(0).getBannerBeanList().get(position1).getType()==1){
                    // For type 1 pages, the page's URL opens in the web view with a single-space
                    // title and the page's own share text, image and title.
                    String shareImportant = indexBeanList.get(0).getBannerBeanList().get(position1).getShareImportant();
                    String shareTitle = indexBeanList.get(0).getBannerBeanList().get(position1).getShareTitle();
                    String shareImgUrl = indexBeanList.get(0).getBannerBeanList().get(position1).getShareImg();
                    TWebView.get().isShow(context,indexBeanList.get(0).getBannerBeanList().get(position1).getUrls(),
                            " ",shareImportant,shareImgUrl,shareTitle);
                }
                // Type 2 pages go to the operative courseware list, which is gated on login. Any
                // type other than 1 or 2 does nothing on click.
                if(indexBeanList.get(0).getBannerBeanList().get(position1).getType()==2){
                    //操作视频
                    token = tSharedPreferences.getString("token", "");
                    // The token was re-read from preferences just above. An empty token sends the
                    // user to LoginActivity instead of the list.
                    if ("".equals(token)) {
                        Intent intent = new Intent();
                        intent.setClass(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(context, CourseWareBYPOperativeListActivity.class);
                        context.startActivity(intent);
                    }
                }
            }
        });
        // Hands the URL list to the banner, and the creator returns a new BannerViewHolder for
        // each page it asks for.
        holder.mMZBanner.setPages(imgList, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });

        //开始自动翻页
        holder.mMZBanner.start();



        // Survey status 0 shows the survey image, and a tap on it opens the bean's survey URL with
        // the title 参会指南 and empty share fields.
        if(indexBeanList.get(position).getSurveyStatus() == 0){
            holder.img_diaoyan.setVisibility(View.VISIBLE);
            holder.img_diaoyan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TWebView.get().isShow(context,indexBeanList.get(position).getSurveyUrls(),
                            "参会指南","","","");
                }
            });
        }else{
            // Setting GONE here matters because holders are recycled: without it, a view shown for
            // an earlier bean would stay visible.
            holder.img_diaoyan.setVisibility(View.GONE);
        }
        //课件
        holder.rel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The courseware tile opens CourseWareActivity without a login check, unlike the
                // tiles below.
                Intent intent = new Intent();
                intent.setClass(context, CourseWareActivity.class);
                context.startActivity(intent);

            }
        });

        //播放视频
        holder.rel_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the player with a boolean "isVlmsOnline" set to true, put in a Bundle,
                // and a string "CourseVideoId" of "660" as a plain extra. putExtras merges the
                // bundle into the extras already set, so both reach the player.
                Intent intent = new Intent(context, EPlayerBYPActivity.class);
                Bundle b = new Bundle();
                b.putBoolean("isVlmsOnline",true);
                intent.putExtra("CourseVideoId","660");
                intent.putExtras(b);
                context.startActivity(intent);
            }
        });
        //考核
        holder.rel4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same login gate as the other tiles: re-read the token, then go to LoginActivity
                // if it is empty, or else to SurgeryListActivity.
                token = tSharedPreferences.getString("token", "");
                if ("".equals(token)) {
                    Intent intent = new Intent();
                    intent.setClass(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, SurgeryListActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        //培训
        holder.rel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-in users go to the same operative courseware list as a type 2 banner
                // page.
                token = tSharedPreferences.getString("token", "");
                if ("".equals(token)) {
                    Intent intent = new Intent();
                    intent.setClass(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, CourseWareBYPOperativeListActivity.class);
                    context.startActivity(intent);
                }

            }
        });
        //答题
        holder.rel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs both a login and a non-empty LearnerApplication.testUrl. When logged in
                // but testUrl is empty, the tap does nothing; otherwise testUrl opens in the web
                // view titled 参会指南.
                token = tSharedPreferences.getString("token", "");
                if ("".equals(token)) {
                    Intent intent = new Intent();
                    intent.setClass(context, LoginActivity.class);
                    context.startActivity(intent);
                } else if(!"".equals(LearnerApplication.testUrl)){
                    TWebView.get().isShow(context,LearnerApplication.testUrl,
                            "参会指南","","","");
                }
            }
        });

    }

    //  标题
    private void set1(RecyclerViewHolder1 holder, final int position) {
        // Shows the "more" link only for the titles 我的预约 and 培训动态, and sets it in both branches so
        // a recycled holder does not keep an old visibility.
        holder.txt_1.setText(indexBeanList.get(position).getItemTitle());
        if ("我的预约".equals(indexBeanList.get(position).getItemTitle())||"培训动态".equals(indexBeanList.get(position).getItemTitle())) {
            holder.txt_gengduo.setVisibility(View.VISIBLE);
        } else
            holder.txt_gengduo.setVisibility(View.GONE);

        holder.txt_gengduo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For 我的预约, sends an implicit broadcast whose action is the string "0". Only
                // receivers registered for that action react, and no activity starts.
                if ("我的预约".equals(indexBeanList.get(position).getItemTitle())) {
                    Intent intent = new Intent();
                    intent.setAction("0");
                  context.sendBroadcast(intent);
                }
                if ("培训动态".equals(indexBeanList.get(position).getItemTitle())) {
                    Intent intent=new Intent();
                    intent.setClass(context, NewsListActivity.class);
                    intent.putExtra("characterType","0");
                    context.startActivity(intent);

                }
            }
        });

    }

    //  我的预约
    private void set2(RecyclerViewHolder2 holder, final int position) {
        // Joins the appointment time, the label " 开始时间： " and the start time into one line; null
        // parts print as "null".
        holder.txt_2.setText(indexBeanList.get(position).getAppointmentTime() + " 开始时间： " + indexBeanList.get(position).getHelpStartTime());
        holder.txt_title.setText(indexBeanList.get(position).getTrainItemTitle());
        // Appointment type 1 and type 2 each get their own icon. Every other value, zero included,
        // falls back to the third icon.
        if (indexBeanList.get(position).getAppointmentType() ==1) {
            holder.img.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_xun_icon));
        } else  if (indexBeanList.get(position).getAppointmentType() ==2) {
            holder.img.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_yu_icon));
        }else{
            holder.img.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_kao_icon));
        }
    }

    //  推荐课件
    private void set3(RecyclerViewHolder3 holder, final int position) {

        // A new courseware adapter is built on every bind, with the bean's list and false as its
        // last argument. The holder's horizontal layout manager, by contrast, is set once when the
        // holder is created.
        Index_keJianAdapter adapter = new Index_keJianAdapter(context, indexBeanList.get(position).getKeJianList(),false);
        holder.recyclerView.setAdapter(adapter);
    }

    private void set4(RecyclerViewHolder4 holder, final int position) {
        //暂时不用
    }


    //点击事件回调接口
    public interface ReItemOnclick {
        /**
         * Receives an adapter position; setReOnClickLListener stores the implementation.
         */
        void setOnClick(int position);
    }
    /**
     * 轮播的holder
     */
    public class RecyclerViewHolder0 extends RecyclerView.ViewHolder {
        /**
         * Holds the carousel, the survey image and the five entry tiles that set0 wires up.
         */
        private MZBannerView mMZBanner;
        private ImageView img_diaoyan;
        private RelativeLayout rel1,rel2,rel3,rel4,rel_im;
        public RecyclerViewHolder0(View view) {
            super(view);
            mMZBanner = view.findViewById(R.id.banner);
            img_diaoyan = view.findViewById(R.id.img_diaoyan);
            //        不显示指示器
            mMZBanner.setIndicatorVisible(false);
            rel1=view.findViewById(R.id.rel1);
            rel2=view.findViewById(R.id.rel2);
            rel3=view.findViewById(R.id.rel3);
            rel4=view.findViewById(R.id.rel4);
            rel_im=view.findViewById(R.id.rel_im);
        }

    }


    //  标题
    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder {
        /**
         * txt_1 shows the section title; txt_gengduo is the "more" link that set1 shows or hides.
         */
        private TextView txt_1;
        private TextView txt_gengduo;

        public RecyclerViewHolder1(View view) {
            super(view);
            txt_1 = view.findViewById(R.id.txt_1);
            txt_gengduo = view.findViewById(R.id.txt_gengduo);
        }

    }

    //  我的预约
    public class RecyclerViewHolder2 extends RecyclerView.ViewHolder {
        /**
         * txt_2 shows the time line, txt_title the training item title, and img the icon picked by
         * appointment type.
         */
        private TextView txt_2;
        private TextView txt_title;
        private ImageView img;

        public RecyclerViewHolder2(View view) {
            super(view);
            txt_2 = view.findViewById(R.id.txt_2);
            txt_title = view.findViewById(R.id.txt_title);
            img = view.findViewById(R.id.img);
        }

    }

    // 推荐课件
    public class RecyclerViewHolder3 extends RecyclerView.ViewHolder {
        private HorizontalRecyclerView recyclerView;

        public RecyclerViewHolder3(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.hlistview);
            // The holder is an inner class, so it uses the adapter's context to make its
            // horizontal LinearLayoutManager. A holder can therefore only be built through an
            // adapter instance.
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

        public RecyclerViewHolder4(View view) {
            super(view);
            img = view.findViewById(R.id.img);
            txt_title = view.findViewById(R.id.txt_title);
            txt_1 = view.findViewById(R.id.txt_1);
            txt_2 = view.findViewById(R.id.txt_2);
        }
    }

    // 单图
    public class RecycleViewHolderOne extends RecyclerView.ViewHolder {

        /**
         * lin is the tap target for the whole row, and iv_one is the image view that setOnePic
         * fills from the first URL.
         */
        ImageView iv_one;

        public TextView tvTitle;
        public TextView txt_laiyuan;
        public TextView txt_pinglunshu;
        public TextView txt_createtime;
        public LinearLayout lin;
        public RecycleViewHolderOne(View view) {
            super(view);
            lin=view.findViewById(R.id.lin);
            tvTitle=view.findViewById(R.id.tv_title);
            iv_one=view.findViewById(R.id.iv_one);
            txt_laiyuan=view.findViewById(R.id.txt_laiyuan);
            txt_pinglunshu=view.findViewById(R.id.txt_pinglunshu);
            txt_createtime=view.findViewById(R.id.txt_createtime);
        }
    }

    // 2图
    public class RecycleViewHolderTwo extends RecyclerView.ViewHolder {

        /**
         * setFloorTwo fills iv_one and iv_two from image URLs 0 and 1 in that order.
         */
        ImageView iv_one,iv_two;

        public TextView tvTitle;
        public TextView txt_laiyuan;
        public TextView txt_pinglunshu;
        public TextView txt_createtime;
        public LinearLayout lin;
        public RecycleViewHolderTwo(View view) {
            super(view);
            lin=view.findViewById(R.id.lin);
            tvTitle=view.findViewById(R.id.tv_title);
            iv_one=view.findViewById(R.id.iv_one);
            iv_two=view.findViewById(R.id.iv_two);
            txt_laiyuan=view.findViewById(R.id.txt_laiyuan);
            txt_pinglunshu=view.findViewById(R.id.txt_pinglunshu);
            txt_createtime=view.findViewById(R.id.txt_createtime);
        }
    }

    //  3图
    public class RecycleViewHolderThree extends RecyclerView.ViewHolder {

        /**
         * setFloorThree fills the three image views from image URLs 0, 1 and 2 in order.
         */
        ImageView iv_one,iv_two,iv_three;

        public TextView tvTitle;
        public TextView txt_laiyuan;
        public TextView txt_pinglunshu;
        public TextView txt_createtime;
        public LinearLayout lin;
        public RecycleViewHolderThree(View view) {
            super(view);
            lin=view.findViewById(R.id.lin);
            tvTitle=view.findViewById(R.id.tv_title);
            iv_one=view.findViewById(R.id.iv_one);
            iv_two=view.findViewById(R.id.iv_two);
            iv_three=view.findViewById(R.id.iv_three);
            txt_laiyuan=view.findViewById(R.id.txt_laiyuan);
            txt_pinglunshu=view.findViewById(R.id.txt_pinglunshu);
            txt_createtime=view.findViewById(R.id.txt_createtime);
        }
    }

    //  无图
    public class RecyclerViewHolderNo extends RecyclerView.ViewHolder {

        /**
         * This holder has the same text views as the image rows but no image view, which lets
         * setNoPic skip image loading.
         */
        public TextView tvTitle;
        public TextView txt_laiyuan;
        public TextView txt_pinglunshu;
        public TextView txt_createtime;
        public LinearLayout lin;
        public RecyclerViewHolderNo(View view) {
            super(view);
            lin=view.findViewById(R.id.lin);
            tvTitle=view.findViewById(R.id.tv_title);

            txt_laiyuan=view.findViewById(R.id.txt_laiyuan);
            txt_pinglunshu=view.findViewById(R.id.txt_pinglunshu);
            txt_createtime=view.findViewById(R.id.txt_createtime);
        }
    }

    // 更多
    public class RecycleViewMore extends RecyclerView.ViewHolder {
        /**
         * txt_more is the only view this holder binds; setMore attaches its click listener on each
         * bind.
         */
        private TextView txt_more;

        public RecycleViewMore(View view) {
            super(view);
            txt_more = view.findViewById(R.id.txt_more);
        }
    }

}
