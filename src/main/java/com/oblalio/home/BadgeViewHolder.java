/*
 * Shows a row of badges for a reply message: an essence score, a reward count, and either an
 * offer-reward amount or a solved marker. The view passed in may be a ViewStub, and it is inflated
 * only the first time a message needs a badge, so rows that never need one never build the layout.
 * After that, each bind sets every badge to visible or gone. Hidden badges have their text reset
 * to "0", so a reused row does not keep the previous message's values.
 */
package com.oblalio.home;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.oblalio.group.dd.R;
import com.oblalio.message.model.ReplyMessage;

public final class BadgeViewHolder { 
    
    /**
     * Holds the stub passed in until the first inflation replaces it with the inflated view, which
     * later binds then use.
     */
    private View rootView;
    private View essenceLayout;
    private View rewardLayout;
    private View solvedLayout;
    private View offerRewardLayout;
    
    private TextView essenceNumberText;
    private TextView rewardNumberText;
    private TextView offerRewardNumberText;
    
    /**
     * Until this is set, every badge field is null and must not be touched.
     */
    private boolean initialized;
    
    public BadgeViewHolder(View stub){
        this.rootView = stub;
    }
    
    public final void bindData(ReplyMessage message){
        // The stub is inflated only when at least one badge applies: the flags contain "1", the
        // reward count is positive, or the state is 3 or 2.
        if(!initialized && (message.getFlags().contains("1") || message.getRewardCount() >0 ||
                    message.getState() == 3 || message.getState() == 2)){
            if(rootView.getClass() == ViewStub.class)rootView = ((ViewStub) rootView).inflate();
            essenceLayout = rootView.findViewById(R.id.essence_layout);
            rewardLayout = rootView.findViewById(R.id.reward_layout);
            offerRewardLayout = rootView.findViewById(R.id.offer_reward_layout);
            solvedLayout = rootView.findViewById(R.id.solved_layout);
            
            essenceNumberText = (TextView) rootView.findViewById(R.id.essence_number_tex);
            rewardNumberText = (TextView) rootView.findViewById(R.id.reward_number_tex);
            offerRewardNumberText = (TextView) rootView.findViewById(R.id.offer_reward_number_tex);
            initialized = true;
        }
        
        if(initialized){
            String essenceText, rewardText, offerRewardText;
            
            if(message.getFlags().contains("1")){
                // A zero essence score is shown as "200". For example, score 0 shows "200" and
                // score 35 shows "35".
                essenceText = message.getEssenceScore() == 0 ? "200" : message.getEssenceScore()  + "";
                essenceLayout.setVisibility(View.VISIBLE);
                essenceNumberText.setText(essenceText);
            }else{
                essenceLayout.setVisibility(View.GONE);
                essenceNumberText.setText("0");
            }
            
            if(message.getRewardCount() > 0){
                rewardText = message.getRewardCount()  + "";
                rewardLayout.setVisibility(View.VISIBLE);
                rewardNumberText.setText(rewardText);
            }else{
                rewardLayout.setVisibility(View.GONE);
                rewardNumberText.setText("0");
            }

            // States 3 and 2 exclude each other: 3 shows the offer reward and hides solved, 2
            // shows solved and hides the offer reward, and any other state hides both.
            if(message.getState() == 3){
                offerRewardText = message.getOfferReward() + "";
                offerRewardLayout.setVisibility(View.VISIBLE);
                offerRewardNumberText.setText(offerRewardText);
                hideSolved();
            }else if(message.getState() == 2){
                solvedLayout.setVisibility(View.VISIBLE);
                hideOfferReward();
            }else{
                hideSolved();
                hideOfferReward();
            }
        }
    }
    
    
    private void hideOfferReward(){
        offerRewardLayout.setVisibility(View.GONE);
        offerRewardNumberText.setText("0");
    }
    
    private void hideSolved(){
        solvedLayout.setVisibility(View.GONE);
    }
}
