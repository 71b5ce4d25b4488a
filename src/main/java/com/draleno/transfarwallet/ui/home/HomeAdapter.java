/*
 * Builds the home screen as one RecyclerView whose rows are described by a list of integer view
 * types: 0 a banner carousel, 1 a grid of functions, 2 one row per application image, 3 one row
 * per finance product, and 4 a module row that is always last. Each list setter replaces one
 * source list, rebuilds that type list and redraws everything, so row order and count follow the
 * data. Binding turns a row position into an index within its section by subtracting the first
 * position of that section's type. Application and finance clicks pass that section index to the
 * HomeActionListener, function clicks the grid cell index, banner clicks the page index, and the
 * module row its adapter position.
 */
package com.draleno.transfarwallet.ui.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.model.response.TFWHomeIsWhitePartyResponseModel;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.model.entity.BannerInfo;
import com.bradeno.wallet.library.model.entity.BannerUrlInfo;
import com.bradeno.wallet.library.model.entity.FinanceInfo;
import com.bradeno.wallet.library.model.entity.FunctionInfo;

import java.util.ArrayList;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private FunctionGridAdapter functionsAdapter;
    private HomeActionListener actionListener;
    private ArrayList<FunctionInfo> functions = new ArrayList<>();
    private ArrayList<BannerInfo> banners = new ArrayList<>();
    private ArrayList<BannerInfo> applications = new ArrayList<>();
    /**
     * One URL per banner, rebuilt by buildBannerUrls whenever banners is replaced.
     */
    private ArrayList<String> bannerUrls = new ArrayList<>();
    /**
     * One entry per adapter row, in display order; getItemCount and getItemViewType read it
     * directly, so it has to be rebuilt whenever a source list changes.
     */
    private ArrayList<Integer> itemTypes = new ArrayList<>();
    private ArrayList<FinanceInfo> finances = new ArrayList<>();
    /**
     * Read only when the banner row is bound; startAutoPlay and stopAutoPlay change it and redraw
     * so the carousel picks up the new state.
     */
    private boolean autoPlay = false;
    /**
     * Null until setWhiteInfo is called; while null, every finance row is hidden.
     */
    private TFWHomeIsWhitePartyResponseModel.IsWhite isWhite;

    public class BannerImageHolderView implements com.bigkoo.convenientbanner.holder.Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {

            // An empty URL, such as the placeholder added when there are no banners, shows the
            // bundled default banner image instead of a network load.
            if(TextUtils.isEmpty(data)){
                imageView.setImageResource(R.mipmap.home_banner);
            }else{
                com.bumptech.glide.Glide.with(context)
                        .load(data)
                        .asBitmap()
                        .centerCrop()
                        .into(imageView);
            }
        }
    }

    public HomeAdapter(Context context, ArrayList<BannerInfo> banners, ArrayList<FunctionInfo> functions, ArrayList<BannerInfo> applications, ArrayList<FinanceInfo> finances, HomeActionListener actionListener) {
        this.context = context;
        this.banners = banners;
        this.applications = applications;
        this.functions = functions;
        this.finances = finances;
        this.actionListener = actionListener;
        // Both derived lists are filled here so the first getItemCount call already sees the full
        // row layout.
        buildBannerUrls();
        buildItemTypes();
    }

    public void setBanners(ArrayList<BannerInfo> banners) {
        this.banners = banners;
        buildBannerUrls();
        buildItemTypes();
        notifyDataSetChanged();
    }

    public void setFinances(ArrayList<FinanceInfo> finances) {
        this.finances = finances;
        buildItemTypes();
        notifyDataSetChanged();
    }

    public void setFunctions(ArrayList<FunctionInfo> functions) {
        this.functions = functions;
        buildItemTypes();
        notifyDataSetChanged();
    }

    public interface HomeActionListener {
        void onBannerClick(int position);

        void onApplicationClick(int position);

        void onFunctionClick(int position);

        void onBaseItemClick(int position);

        void onJBClick(int position);

    }

    @Override
    public int getItemCount() {
        return itemTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Values are the section codes that onCreateViewHolder switches on.
        return itemTypes.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FunctionsViewHolder) {
            FunctionsViewHolder temp = (FunctionsViewHolder) holder;

            // The grid adapter is created once and reused on later binds; later binds push new
            // data, and any grid view not yet holding the adapter is given it.
            if (functionsAdapter == null) {
                functionsAdapter = new FunctionGridAdapter(context, functions, false);
            } else
                functionsAdapter.setFunctions(functions);
            if (temp.functionsGrid.getAdapter() != functionsAdapter)
                temp.functionsGrid.setAdapter(functionsAdapter);

            BalanceMasker.adjustGridHeight(temp.functionsGrid, 4);

            // The listener is replaced on every bind; the grid cell index i is passed on
            // unchanged.
            temp.functionsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long Lid) {
                    actionListener.onFunctionClick(i);
                }
            });

        } else if (holder instanceof BannerViewHolder) {
            BannerViewHolder temp = (BannerViewHolder) holder;

            // Pages are set again on every bind from the current bannerUrls, each page drawn by a
            // new BannerImageHolderView.
            temp.bannerView.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
                @Override
                public Object createHolder() {
                    return new BannerImageHolderView();

                }
            }, bannerUrls)
                    .setPageIndicator(new int[]{R.drawable.circle_banner_indicator_normal, R.drawable.circle_banner_indicator_on});

            temp.bannerView.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    actionListener.onBannerClick(index);
                }
            });

            // With one page or none, turning, looping and the indicator are all off. With two or
            // more, the carousel loops and shows the indicator, and autoPlay decides whether it
            // turns every 3000 ms or stays still; isTurning is checked so startTurning is not
            // called again while it is already turning.
            if (bannerUrls.size() <= 1) {
                temp.bannerView.stopTurning();
                temp.bannerView.setCanLoop(false);
                temp.bannerView.setPointViewVisible(false);
            } else {
                if (autoPlay) {
                    if (!temp.bannerView.isTurning())
                        temp.bannerView.startTurning(3000L);
                } else {
                    temp.bannerView.stopTurning();
                }
                temp.bannerView.setPointViewVisible(true);
                temp.bannerView.setCanLoop(true);
            }


        } else if (holder instanceof ApplicationViewHolder) {
            ApplicationViewHolder temp = (ApplicationViewHolder) holder;
            // Section index from adapter position: with a banner, a functions row, two
            // applications and one finance product, itemTypes is [0, 1, 2, 2, 3, 4], the first 2
            // sits at position 2, so position 3 gives application index 1.
            final int applicationIndex = position - itemTypes.indexOf(2);

            // Only the first image of each application's image list is shown; an empty URL skips
            // the load.
            String url = ((BannerUrlInfo) applications.get(applicationIndex).getImageList().get(0)).getImgurl();
            if (!TextUtils.isEmpty(url)) {
                com.bumptech.glide.Glide.with(context)
                        .load(url)
                        .asBitmap()
                        .centerCrop()
                        .into(temp.applicationImage);
            }

            temp.applicationImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onApplicationClick(applicationIndex);
                }
            });
        } else if (holder instanceof FinanceViewHolder) {
            FinanceViewHolder temp = (FinanceViewHolder) holder;
            // Same offset rule as applications, measured from the first finance position.
            final int financeIndex = position - itemTypes.indexOf(3);

            // A finance row exists only when finances has items, since buildItemTypes adds one
            // type 3 per product; this returns early if the list is empty.
            if (finances.size() == 0) return;

            FinanceInfo financeInfo = finances.get(financeIndex);

            // Made visible first because the last branch below hides the container and the holder
            // may be reused.
            temp.container.setVisibility(View.VISIBLE);

            // Three layouts by whitelist flag: the loan card, only for the first finance row when
            // the loan flag is "1"; otherwise the fund card when the fund flag is "1", filled from
            // this row's FinanceInfo; otherwise the container is hidden. The loan card's figures
            // are fixed text, not read from financeInfo.
            if(isWhite !=null && "1".equals(isWhite.getIsLoanWhite()) && financeIndex == 0){
                temp.titleView.setText(context.getString(R.string.bradeno_axd));
                temp.tagView.setVisibility(View.VISIBLE);
                temp.labelView.setVisibility(View.VISIBLE);
                temp.amountView.setText("30");
                temp.amountLabelView.setText("万");
                temp.yieldView.setText(context.getString(R.string.bradeno_axd_limit));
                temp.limitView.setText(
                        BalanceMasker.buildColoredText("年利率","6.3%","起",context.getResources().getColor(R.color.black_second),context.getResources().getColor(R.color.golden_ED8400)));
                temp.limitInfoView.setText(context.getString(R.string.bradeno_axd_info4));


            }else if(isWhite != null && "1".equals(isWhite.getIsMoneyFundWhite())) {
                temp.titleView.setText(context.getString(R.string.bradeno_jb));
                temp.tagView.setVisibility(View.GONE);
                temp.labelView.setVisibility(View.GONE);
                temp.yieldView.setText(context.getString(R.string.bradeno_jb_income));
                temp.limitView.setText(
                        BalanceMasker.buildColoredText("","1元","起购",context.getResources().getColor(R.color.black_second),context.getResources().getColor(R.color.golden_ED8400)));
                // A missing product or yield shows 0 with the percent label instead of formatting
                // an empty value.
                if(financeInfo == null || TextUtils.isEmpty(financeInfo.getYield())) {
                    temp.amountView.setText("0");
                    temp.amountLabelView.setText("%");
                } else {
                    temp.amountView.setText(BalanceMasker.formatRate(financeInfo.getYield()));
                    temp.amountLabelView.setText("%");
                }

                // The info string is formatted with the fund name, or with an empty string when
                // none is known.
                if(financeInfo == null || TextUtils.isEmpty(financeInfo.getFundname())) {
                    temp.limitInfoView.setText(context.getResources().getString(R.string.bradeno_jb_info, ""));
                } else {
                    temp.limitInfoView.setText(context.getResources().getString(R.string.bradeno_jb_info, financeInfo.getFundname()));
                }
            }else{
                temp.container.setVisibility(View.GONE);
            }

            // Attached even when the container is hidden; the listener gets the finance section
            // index.
            temp.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onJBClick(financeIndex);
                }
            });
        } else {
            // Every view type outside 0 to 3 lands here; buildItemTypes only produces 4 for it.
            ModuleViewHolder temp = (ModuleViewHolder) holder;
            temp.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the adapter position, not a section index as the application and
                    // finance rows do.
                    actionListener.onBaseItemClick(position);
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types match the codes buildItemTypes writes; any value other than 0 to 3 builds a
        // module row.
        if (viewType == 0) {
            return new BannerViewHolder(LayoutInflater.from(context).inflate(R.layout.ui_banner, null));

        } else if (viewType == 1) {
            return new FunctionsViewHolder(LayoutInflater.from(context).inflate(R.layout.ui_functions, null));

        } else if (viewType == 2) {
            return new ApplicationViewHolder(LayoutInflater.from(context).inflate(R.layout.ui_application_area, parent, false));

        } else if (viewType == 3) {
            return new FinanceViewHolder(LayoutInflater.from(context).inflate(R.layout.ui_transfer_jb, parent, false));
        } else {
            return new ModuleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_module, parent, false));
        }
    }

    public void setApplications(ArrayList<BannerInfo> applications) {
        this.applications = applications;
        buildItemTypes();
        notifyDataSetChanged();
    }

    private void buildBannerUrls() {
        bannerUrls.clear();
        // An empty banner list yields a single empty string, so the carousel still has one page,
        // drawn as the default image.
        if (banners != null && banners.size() == 0) {
            bannerUrls.add("");
            return;
        }
        for (int i = 0; i < banners.size(); i++) {
            BannerInfo bannerInfo = banners.get(i);
            // Each banner contributes the URL of the first entry in its image list, cast to
            // BannerUrlInfo.
            bannerUrls.add(((BannerUrlInfo) bannerInfo.getImageList().get(0)).getImgurl());
        }
    }

    /**
     * Sections are added in fixed order: the banner whenever banners is non-null, even if empty;
     * functions only when non-empty; one row per application and per finance product; then the
     * module row. With an empty banner list, no functions, two applications and no finances, the
     * result is [0, 2, 2, 4].
     */
    private void buildItemTypes() {

        itemTypes.clear();

        if (banners != null) {
            itemTypes.add(0);
        }
        if (functions != null && functions.size() > 0) {
            itemTypes.add(1);
        }

        if (applications != null) {
            for (int i = 0; i < applications.size(); i++) {
                itemTypes.add(2);
            }
        }

        if (finances != null) {
            for (int i = 0; i < finances.size(); i++) {
                itemTypes.add(3);
            }
        }


        //加个基础模块
        itemTypes.add(4);
    }

    /**
     * Takes effect at the next bind of the banner row, which the full redraw triggers.
     */
    public void startAutoPlay() {
        this.autoPlay = true;
        notifyDataSetChanged();
    }

    public void stopAutoPlay() {
        this.autoPlay = false;
        notifyDataSetChanged();
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {

        ConvenientBanner bannerView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            bannerView = (ConvenientBanner) itemView.findViewById(R.id.home_banner);
        }
    }

    class FunctionsViewHolder extends RecyclerView.ViewHolder {

        GridView functionsGrid;

        public FunctionsViewHolder(View itemView) {
            super(itemView);
            functionsGrid = (GridView) itemView.findViewById(R.id.gridview_functions);
        }
    }

    class ApplicationViewHolder extends RecyclerView.ViewHolder {

        ImageView applicationImage;

        public ApplicationViewHolder(View itemView) {
            super(itemView);
            applicationImage = (ImageView) itemView.findViewById(R.id.img_home_application);
        }
    }

    class FinanceViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView tagView;
        private TextView labelView;
        private TextView amountView;
        private TextView amountLabelView;
        private TextView yieldView;
        private TextView limitView;
        private TextView limitInfoView;
        private LinearLayout container;

        public FinanceViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_home_finance_title);
            tagView = (TextView) itemView.findViewById(R.id.tv_home_finance_tip);
            labelView = (TextView) itemView.findViewById(R.id.tv_home_finance_lable);
            amountView = (TextView) itemView.findViewById(R.id.tv_home_finance_amount);
            amountLabelView = (TextView) itemView.findViewById(R.id.tv_home_finance_amount_lable);
            yieldView = (TextView) itemView.findViewById(R.id.tv_home_finance_yeild);
            limitView = (TextView) itemView.findViewById(R.id.tv_home_finance_limit);
            limitInfoView = (TextView) itemView.findViewById(R.id.tv_home_finance_limit_info);
            container = (LinearLayout) itemView.findViewById(R.id.layout_home_finance);
        }
    }

    class ModuleViewHolder extends RecyclerView.ViewHolder{
        ImageView moduleImage;
        public ModuleViewHolder(View itemView) {
            super(itemView);
            moduleImage = (ImageView) itemView.findViewById(R.id.img_home_moudle);
        }
    }

    /**
     * Only finance rows read this, but the whole list is redrawn.
     */
    public void setWhiteInfo(TFWHomeIsWhitePartyResponseModel.IsWhite isWhite) {
        this.isWhite = isWhite;
        notifyDataSetChanged();
    }
}
