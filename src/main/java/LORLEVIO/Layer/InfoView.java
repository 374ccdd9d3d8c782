/*
 * Builds a full-screen question-and-answer screen: a title image, a list of rows filled by one of
 * two loaders chosen by MainController.mode, and a back button laid over the title. Each loader
 * adds rows to the adapter and fills the answers map, keyed by question text. Tapping a question
 * row inserts an answer row at the index given by the row's type, and tapping a row whose second
 * text contains the mail address opens an email chooser. The back button posts message 5 to the
 * container's handler. Row language follows ContainerActivity.isKorean, which is read during
 * construction.
 */
package LORLEVIO.Layer;

import Bluepin.lib.GetSizeResolution;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;

import app.dispatch.MainController;

import LORLEVIO.Util.AppState;

import scene.Util.SceneResourceManager;

import taltemex.cont.dibo_tv.ContainerActivity;
import taltemex.cont.dibo_tv.R;

import java.util.HashMap;

public class InfoView extends FrameLayout implements OnClickListener , OnItemClickListener{

	private static int unusedCounter =0 ;
	private ImageView titleImage = null;
	private ListView listView = null;
	/**
	 * Package-private; onItemClick reads and changes its item list directly through getItems() and
	 * then calls notifyDataSetChanged itself.
	 */
	ListItemAdapter adapter = null;
	
	private Context context = null;
	/**
	 * Maps question text to answer text. It stays null until a loader runs, and onItemClick looks
	 * answers up here by the tapped row's getText(0).
	 */
	private HashMap<String, String> answers = null;
	
	private ImageView backButton = null;
	private ContainerActivity container = null;
	
	/**
	 * Drawable for the first (header) row. It is set before the mode switch because both loaders
	 * read it when they build that row.
	 */
	private int titleResId ;
	
	public InfoView(ContainerActivity context) {
		super(context);
		
		this.context = context;
		this.container = context;
		
		
		adapter = new ListItemAdapter(context);
		
		if(ContainerActivity.isKorean)
			titleResId= R.drawable.txt_qna;
		else
			titleResId= R.drawable.txt_qna_eng;
			
		// Mode 1000 and 2000 each pick a loader. Any other mode leaves the adapter empty and
		// answers null.
		switch (MainController.mode) {
			case 1000:{
				loadFaqItems();
			}break;
			case 2000:{
				loadSamsungFaqItems();
			}break;
			default:
				break;
		}
		
		
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		this.setBackgroundColor(Color.BLACK);
		this.setLayoutParams(params);
		
		// The title band fills the width, and its height is 91 design units scaled by
		// GetOperaterHeight.
		params = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,(int)GetSizeResolution.getinstance().GetOperaterHeight(91));
		params.gravity = Gravity.LEFT | Gravity.TOP;
		
		titleImage = new ImageView(context);
		titleImage.setScaleType(ScaleType.FIT_XY);
		titleImage.setLayoutParams(params);
		titleImage.setImageResource(R.drawable.infotitle_img);
		
		params = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		// The top margin equals the title's height, so the list starts just under the title band.
		// This works because the title's params were set a few lines earlier.
		params.topMargin = titleImage.getLayoutParams().height;
		
		this.listView = new ListView(context);
		this.listView.setBackgroundColor(Color.WHITE);
		this.listView.setLayoutParams(params);
		this.listView.setAdapter(adapter);
		this.listView.setOnItemClickListener(this);
		
		
		// The back button is 56x58 design units, offset 18 across and 13 down from the top-left,
		// so it sits inside the title band.
		params = new LayoutParams((int)GetSizeResolution.getinstance().GetOperaterWidth(56),(int)GetSizeResolution.getinstance().GetOperaterHeight(58));
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.setMargins((int)GetSizeResolution.getinstance().GetOperaterWidth(18),(int)GetSizeResolution.getinstance().GetOperaterHeight(13),0,0);
		
		this.backButton = new ImageView(this.context);
		this.backButton.setImageResource(R.drawable.info_back_btn);
		this.backButton.setLayoutParams(params);
		this.backButton.setOnClickListener(this);
		
		// Children draw in the order they are added, so the back button, added last, is drawn over
		// the title image.
		this.addView(this.titleImage);
		this.addView(this.listView);
		this.addView(this.backButton);
	}
	
	public void loadFaqItems(){
		
		// The first argument is the row type. onItemClick also uses it as the index for the answer
		// row: for the type 2 row at index 1, the answer goes to index 2, directly below it.
		adapter.addItem(new ListItemData(1,this.context.getResources().getDrawable(titleResId),"", " ",true,false,true));
		adapter.addItem(new ListItemData(2,this.context.getResources().getDrawable(R.drawable.info_q),this.context.getString(R.string.info_item2), " ",false,false,false));
		adapter.addItem(new ListItemData(3,this.context.getResources().getDrawable(R.drawable.info_q),this.context.getString(R.string.info_item3), " ",false,false,false));
		adapter.addItem(new ListItemData(4,this.context.getResources().getDrawable(R.drawable.info_q),this.context.getString(R.string.info_item4), " ",false,false,false));
		adapter.addItem(new ListItemData(5,this.context.getResources().getDrawable(R.drawable.info_q),this.context.getString(R.string.info_item5), " ",false,false,false));
		adapter.addItem(new ListItemData(6,this.context.getResources().getDrawable(R.drawable.info_q),this.context.getString(R.string.info_item6), " ",false,false,false));
		
		// This closing row is built without a type number. Its second text wraps the mail address
		// as " (address)", and that is the text onItemClick's contains check matches.
		if(ContainerActivity.isKorean)
		adapter.addItem(new ListItemData(null,this.context.getString(R.string.info_item10), " ("+this.context.getString(R.string.info_item_maileLink)+")",true));
		else
		adapter.addItem(new ListItemData(null,this.context.getString(R.string.info_item9), " ("+this.context.getString(R.string.info_item_maileLink)+")",true));
		
		
		// Each key must equal the question string exactly, because the lookup uses the tapped
		// row's getText(0); a missing key gives a null answer text.
		answers = new HashMap<String, String>();
		answers.put(this.context.getString(R.string.info_item2),this.context.getString(R.string.info_answer_item1));
		answers.put(this.context.getString(R.string.info_item3), this.context.getString(R.string.info_answer_item2));
		answers.put(this.context.getString(R.string.info_item4), this.context.getString(R.string.info_answer_item3));
		answers.put(this.context.getString(R.string.info_item5), this.context.getString(R.string.info_answer_item4));
		answers.put(this.context.getString(R.string.info_item6), this.context.getString(R.string.info_answer_item5));
		answers.put(this.context.getString(R.string.info_item7), this.context.getString(R.string.info_answer_item6));
		
		// The Korean branch stores one more pair than the English one.
		if(ContainerActivity.isKorean)
		{
			answers.put(this.context.getString(R.string.info_item8), this.context.getString(R.string.info_answer_item7));
			answers.put(this.context.getString(R.string.info_item9), this.context.getString(R.string.info_answer_item8));
		}else
		{
			answers.put(this.context.getString(R.string.info_item8), this.context.getString(R.string.info_answer_item7));	
		}
		
	}
	
	/**
	 * Same layout as the mode 1000 loader but with sam_ strings: seven question rows of types 2 to
	 * 8, where type 8 uses the info_i icon instead of info_q.
	 */
	public void loadSamsungFaqItems(){
		
		adapter.addItem(new ListItemData(1,this.context.getResources().getDrawable(titleResId),"", " ",true,false,true));
		adapter.addItem(new ListItemData(2,this.context.getResources().getDrawable(R.drawable.info_q),this.context.getString(R.string.sam_info_item2), " ",false,false,false));
		adapter.addItem(new ListItemData(3,this.context.getResources().getDrawable(R.drawable.info_q),this.context.getString(R.string.sam_info_item3), " ",false,false,false));
		adapter.addItem(new ListItemData(4,this.context.getResources().getDrawable(R.drawable.info_q),this.context.getString(R.string.sam_info_item4), " ",false,false,false));
		adapter.addItem(new ListItemData(5,this.context.getResources().getDrawable(R.drawable.info_q),this.context.getString(R.string.sam_info_item5), " ",false,false,false));
		adapter.addItem(new ListItemData(6,this.context.getResources().getDrawable(R.drawable.info_q),this.context.getString(R.string.sam_info_item6), " ",false,false,false));
		adapter.addItem(new ListItemData(7,this.context.getResources().getDrawable(R.drawable.info_q),this.context.getString(R.string.sam_info_item7), " ",false,false,false));
		adapter.addItem(new ListItemData(8,this.context.getResources().getDrawable(R.drawable.info_i),this.context.getString(R.string.sam_info_item8), " ",false,false,false));
		
		
		// Closing row for this mode. Its second text carries the sam_ mail address that
		// onItemClick checks for when the mode is 2000.
		adapter.addItem(new ListItemData(null,this.context.getString(R.string.sam_info_item9), " ("+this.context.getString(R.string.sam_info_item_maileLink)+")",true));
		
		
		answers = new HashMap<String, String>();
		answers.put(this.context.getString(R.string.sam_info_item2), this.context.getString(R.string.sam_info_answer_item1));
		answers.put(this.context.getString(R.string.sam_info_item3), this.context.getString(R.string.sam_info_answer_item2));
		answers.put(this.context.getString(R.string.sam_info_item4), this.context.getString(R.string.sam_info_answer_item3));
		answers.put(this.context.getString(R.string.sam_info_item5), this.context.getString(R.string.sam_info_answer_item4));
		answers.put(this.context.getString(R.string.sam_info_item6), this.context.getString(R.string.sam_info_answer_item5));
		answers.put(this.context.getString(R.string.sam_info_item7), this.context.getString(R.string.sam_info_answer_item6));
		answers.put(this.context.getString(R.string.sam_info_item8), this.context.getString(R.string.sam_info_answer_item7));
		
		
	}
	@Override
	public void onClick(View view) {
		// The test accepts any ImageView. In this class only backButton registers this listener.
		if(view instanceof ImageView)
		{
			this.container.mainHandler.sendEmptyMessage(5);

		}	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ListItemData item = (ListItemData) this.adapter.getItem(position);
		// Checkable rows skip the expand and collapse steps but still reach the mail check below.
		if(!item.isCheckable()){
			// Tapping the already selected row collapses it: every row is unselected, rows
			// reporting isHeader are removed, and nothing is inserted.
			if(item.isSelected())
			{
				for(int i=0; i<this.adapter.getItems().size();i++)
				{
					this.adapter.getItems().get(i).setSelected(false);
					if(this.adapter.getItems().get(i).isHeader())
					{
						this.adapter.getItems().remove(i);
					}
				}
			}else
			{
				// Opening a different row runs the same clearing first, then marks the tapped row
				// and inserts its answer.
				for(int i=0; i<this.adapter.getItems().size();i++)
				{
					this.adapter.getItems().get(i).setSelected(false);
					
					if(this.adapter.getItems().get(i).isHeader())
					{
						this.adapter.getItems().remove(i);
					}
				}
				item.setSelected(true);
				// The answer row has a null icon and takes its text from answers. Example: tapping
				// the type 4 row at index 3 inserts the answer at index 4.
				this.adapter.insertItem(new ListItemData(null, this.answers.get(item.getText(0)), "", false,true,true), item.getType());
			}
			
			adapter.notifyDataSetChanged();
			// After the refresh, the row at index type is placed 100 px below the top of the list,
			// which brings the inserted answer into view.
			listView.setSelectionFromTop(item.getType(), 100);
			
		}
		
		// Mode 2000 uses the sam_ address and every other mode the info_ one, matching the rows
		// each loader built.
		String mailAddress = context.getString(MainController.mode == 2000 ? R.string.sam_info_item_maileLink : R.string.info_item_maileLink);
		// contains is used so the " (address)" wrapper still matches; question rows carry " " as
		// their second text.
		if(item.getText(1).contains(mailAddress)){
			// ACTION_SEND with the address in EXTRA_EMAIL, which takes a String array.
			Intent emailIntent = new Intent(Intent.ACTION_SEND); 
			emailIntent.setType("plain/text"); 
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailAddress});
			// The device model and OS release from Build go into the body text below.
			String devicesInfo = android.os.Build.MODEL;
			String systemInfo = android.os.Build.VERSION.RELEASE;
			String appName = context.getString(R.string.app_name);
			if(ContainerActivity.isKorean){
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, appName + " 문의");
				// 마켓 구분: 1000 구글, 2000 삼성, 3000 아마존
				switch (SceneResourceManager.cacheSize) {
					case 1000:{
						emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\n어플리케이션 : "+appName+"\n디바이스 정보 : " + devicesInfo + " , OS : "+systemInfo);
					}break;
					
					case 2000:{
						emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\n어플리케이션 : "+appName+"\n디바이스 정보 : " + devicesInfo + " , OS : "+systemInfo + "\n마켓 : 삼성 스토어");
					}break;
					
					case 3000:{
						emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\n어플리케이션 : "+appName+"\n디바이스 정보 : " + devicesInfo + " , OS : "+systemInfo+ "\n마켓 : 아마존 스토어");
					}break;
					
					default:
						break;
				}
				
				// Launched through the AppState container rather than this.container, and wrapped
				// in a chooser whose title follows the language.
				AppState.getInstance().container.startActivity(Intent.createChooser(emailIntent, "편지 쓰기"));
			}else{
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Question about " + appName);
				// The English body has the same three cases as the Korean one, and likewise sets
				// no text for other values.
				switch (SceneResourceManager.cacheSize) {
					case 1000:{
						emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\nApplecation : "+appName+"\nDivice Info : " + devicesInfo + " , OS : "+systemInfo);
					}break;
					
					case 2000:{
						emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\nApplecation : "+appName+"\nDivice Info : " + devicesInfo + " , OS : "+systemInfo + "\nMarket : Samsung Store");
					}break;
					
					case 3000:{
						emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\nApplecation : "+appName+"\nDivice Info : " + devicesInfo + " , OS : "+systemInfo + "\nMarket : Amazon Store");
					}break;
					
					default:
						break;
				}
				
				AppState.getInstance().container.startActivity(Intent.createChooser(emailIntent, "E-Mail"));
			}
		}
		
		
	}

}
