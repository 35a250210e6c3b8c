/*
 * Splits a reply's text into non-blank segments on NewArticleView.SEPARATOR, using the full
 * content when it is non-empty and the short content otherwise, and shows each segment as one list
 * row. A segment equal to a marker string becomes an image, dynamic image, game or link row, and
 * any other segment becomes a text row. Marker rows hold no data of their own. Their data comes
 * from arrays and lists on the article view, indexed by how many rows of the same kind come at or
 * before the row. getView builds one holder per created view, keeps it in the view's tag and
 * reuses it when the view is recycled.
 */
package com.oblalio.message.reply.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oblalio.comm.AppConfig;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.game.download.DownloadButtonHelper;
import com.oblalio.group.dd.R;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.message.model.LinkInfo;
import com.oblalio.message.manager.ImageUtils;

import java.util.ArrayList;

final class ArticleListAdapter extends BaseAdapter {

    /**
     * Segments after blank removal and marker rewriting; assigned only when the chosen content is
     * non-empty.
     */
    private String[] items;
    private LayoutInflater inflater;
    Context context;
    final NewArticleView articleView;

    public ArticleListAdapter(NewArticleView paramNewArticleView, Context paramContext,
                              ReplyMessage r) {
        this.articleView = paramNewArticleView;
        this.inflater = LayoutInflater.from(paramContext);
        // 数据分割
        String str = r.getContent();
        if(!TextUtils.isEmpty(r.getFullContent())){
        	str = r.getFullContent();
        }
        if (!TextUtils.isEmpty(str)) {
            String[] arrayOfString = str.split(NewArticleView.SEPARATOR);
            ArrayList<String> localArrayList = new ArrayList<String>();
            for (int i = 0, j = arrayOfString.length; i < j; i++) {
                // Drops segments that are empty or whitespace only, but keeps a surviving segment
                // untrimmed, so its original spacing is shown.
                if (!TextUtils.isEmpty(arrayOfString[i])
                        && !TextUtils.isEmpty(arrayOfString[i].trim())) {
                    localArrayList.add(arrayOfString[i]);
                }
            }

            // Numbers in this string are zero-based positions among image markers, counted in the
            // order they appear in the content.
            String dynamicImagePath = r.getDynamicImageIndexes();
            
            if (!TextUtils.isEmpty(dynamicImagePath)) {
            	// size is the ordinal of the current image marker; with indexes "1,3", the second
            	// and fourth image markers turn into dynamic image rows.
            	int size = 0;
            	for (int k = 0; k < localArrayList.size(); k++) {
					String temStr = localArrayList.get(k);
					if (NewArticleView.IMAGE_MARK.equals(temStr)) {
						// Each number in the index string is matched whole: with "12", only
						// image 12 matches.
						if (containsIndex(dynamicImagePath, size)) {
							localArrayList.set(k, NewArticleView.DYNAMIC_IMAGE_MARK);
						}
						// Incremented for every image marker, rewritten or not, so the ordinals
						// keep matching the order of images in the content.
						size++;
					}
				}
			}
            
            this.items = new String[localArrayList.size()];
            localArrayList.toArray(this.items);
        }

        this.context = paramContext;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int paramInt) {
        return items[paramInt];
    }

    @Override
    public long getItemId(int paramInt) {
        return paramInt;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns (0 to 4) so the list recycles a view only
        // into a row of the same type.
        return 5;
    }

    @Override
    public int getItemViewType(int paramInt) {
        String text = items[paramInt];
        if (NewArticleView.IMAGE_MARK.equals(text)) {
            return 0;
        }
        if (NewArticleView.DYNAMIC_IMAGE_MARK.equals(text)) {
            return 4;
        }
        if (NewArticleView.GAME_MARK.equals(text)) {
            return 2;
        }
        if (NewArticleView.LINK_MARK.equals(text)) {
            return 3;
        }

        return 1;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        AppLog2.info("position:>>>>>>> " + paramInt);
        ItemHolder holder;
        int type = getItemViewType(paramInt);
        // Game rows are inflated here because the GameItemHolder constructor needs the finished
        // view; the other types inflate through createView.
        if (paramView == null) {
        	switch (type) {
			case 0:
			case 4:
				holder = new ImageItemHolder(articleView);
				paramView = holder.createView(paramViewGroup, inflater);
				break;
			case 1:
				holder = new TextItemHolder(articleView);
				paramView = holder.createView(paramViewGroup, inflater);
				break;
			case 2:
				paramView = inflater.inflate(R.layout.red_item_game, paramViewGroup, false);
				holder = new GameItemHolder(articleView, context, paramView, articleView.statsListener, DownloadButtonHelper.TAG_7, AppConfig.CHANNEL_NAME);
				break;
			case 3:
				holder = new LinkItemHolder(articleView);
				paramView = holder.createView(paramViewGroup, inflater);
				break;
			default:
				holder = null;
				break;
			}
            
            // Storing the holder in the tag lets a recycled view reuse its holder instead of
            // looking up its child views again.
            paramView.setTag(holder);
        }else{
        	holder = (ItemHolder) paramView.getTag();
        }
        
        String data = items[paramInt];
        // calcThumbSize returns width, height and dpi in that order, derived from the row's image
        // path entry and aspect ratio; the image URL is then built for that size.
        if(type == 0){
        	double rate = getRate(paramInt);
        	ArrayList<Integer> imgSizes = ImageUtils.calcThumbSize(getContent(paramInt), rate);
        	int w = imgSizes.get(0);
        	int h = imgSizes.get(1);
        	int dpi = imgSizes.get(2);
        	holder.setSize(w, h);
        	String url = ImageUtils.buildPicUrl(getLink(paramInt), w, h, dpi);
        	paramView.setOnClickListener(new ScanNormalClickListener(this, paramInt));
            holder.bindData(url, paramInt);
        }else if(type == 2){
        	GameInfo game = getGameBean(paramInt);
        	if(game != null){
        		((GameItemHolder)holder).bind(game, true, false);
                // When the extras map exists, stores the holder under the game id so it can be
                // looked up by game.
                if(articleView.extras != null){
                	articleView.extras.put(game.getGameId(), ((GameItemHolder)holder));
                }
        	}else{
        		((GameItemHolder)holder).bind(null, true, false);
        		AppLog2.warn("can't find gameBean");
        	}
        }else if(type == 3){
        	LinkInfo linkBean = getLinkBean(paramInt);
        	holder.bindData(linkBean, paramInt);
        }else if(type == 4){
        	// Content for a dynamic image is "width&height"; wider than the screen, it is scaled
        	// down keeping the ratio, e.g. "1440&900" with screenWidth 1080 gives h =
        	// 900*1080/1440 = 675 and w = 1080.
        	String wh = getContent(paramInt);
        	if(!TextUtils.isEmpty(wh)){
        		String[] whs = wh.split("&");
        		int w = 0, h = 0;
        		try {
					w = Integer.valueOf(whs[0]);
					h = Integer.valueOf(whs[1]);
					if(w > ImageUtils.screenWidth){
						h = (int) (h * ImageUtils.screenWidth / (w * 1.0f));
						w = ImageUtils.screenWidth;
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
            	holder.setSize(w, h);
        	}
        	// Unlike a plain image row, the thumb URL is used as stored, with no size-specific URL
        	// built.
        	String url = getLink(paramInt);
        	paramView.setOnClickListener(new ScanTextClickListener(this, paramInt));
        	holder.bindData(url, paramInt);
        }else if(type == 1){
        	holder.bindData(data, paramInt);
        }
        return paramView;
    }
    
    /**
     * Splits on runs of non-digits and compares whole tokens, so "3,12" matches 3 and 12 but not
     * 1; an empty leading token never equals a number.
     */
    static boolean containsIndex(String indexes, int index) {
        String target = String.valueOf(index);
        for (String token : indexes.split("\\D+")) {
            if (target.equals(token)) {
                return true;
            }
        }
        return false;
    }

    /**
     * nn becomes the row's zero-based ordinal among image and dynamic image rows, counted over
     * rows 0 to paramInt; 1.78 is used when no ratio exists for it or the ratio is empty.
     */
    private double getRate(int paramInt) {
		double rate = 1.78;
		int nn=-1;
		for (int i = 0; i <= paramInt; i++) {
			if (getItemViewType(i) == 0 || getItemViewType(i) == 4) {
				nn++;
			}
		}
		if (nn >= 0 && articleView.aspectRatios != null && articleView.aspectRatios.length > nn) {
			rate = Double.valueOf(TextUtils.isEmpty(articleView.aspectRatios[nn])?"1.78":articleView.aspectRatios[nn]).doubleValue();
		}
		return rate;
	}
    
 // index为在图片位置
 	private String getContent(int paramInt) {

 		// Same image ordinal as getRate, used as an index into imagePaths; returns "" when there
 		// is no entry.
 		int nn = -1;
 		for (int i = 0; i <= paramInt; i++) {
 			if (getItemViewType(i) == 0 || getItemViewType(i) == 4) {
 				nn++;
 			}
 		}
 		String content = "";
 		if (nn >= 0 && articleView.imagePaths != null && articleView.imagePaths.length > nn) {
 			content = articleView.imagePaths[nn];
 		}
 		return content;
 	}
 	
 	// index为在图片位置
 	private String getLink(int paramInt) {
 		int nn = -1;
 		for (int i = 0; i <= paramInt; i++) {
 			if (getItemViewType(i) == 0 || getItemViewType(i) == 4) {
 				nn++;
 			}
 		}
 		// Returns null when thumbUrls has no entry for this image ordinal.
 		String link = null;
 		if (nn >= 0 && articleView.thumbUrls != null && articleView.thumbUrls.length > nn) {
 			link = articleView.thumbUrls[nn];
 		}
 		return link;
 	}
 	
 	// index为在游戏条目位置
 	private GameInfo getGameBean(int paramInt) {
 		// Counts only game rows, so the third game row reads tagList entry 2; returns null when
 		// there is no entry.
 		int nn = -1;
 		for (int i = 0; i <= paramInt; i++) {
 			if (getItemViewType(i) == 2) {
 				nn++;
 			}
 		}
 		GameInfo gameBean = null;
 		if (nn >= 0 && articleView.tagList != null && articleView.tagList.size() > nn) {
 			gameBean = (GameInfo) articleView.tagList.get(nn);
 		}
 		return gameBean;
 	}
 	
 	// index为在链接位置
 	private LinkInfo getLinkBean(int paramInt) {
 		// Counts only link rows to index attachments; returns null when there is no entry.
 		int nn = -1;
 		for (int i = 0; i <= paramInt; i++) {
 			if (getItemViewType(i) == 3) {
 				nn++;
 			}
 		}
 		LinkInfo linkBean = null;
 		if (nn >= 0 && articleView.attachments != null && articleView.attachments.size() > nn) {
 			linkBean = (LinkInfo) articleView.attachments.get(nn);
 		}
 		return linkBean;
 	}

}
