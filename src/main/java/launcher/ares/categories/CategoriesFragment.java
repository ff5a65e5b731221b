/*
 * Shows the user's app categories as a vertical list of draggable boxes, each holding a
 * five-column grid of apps. onCreateView only builds and sizes the fixed chrome and wires the add
 * button's popup, so the list stays empty until loadCategories runs. loadCategories rebuilds every
 * box from the category key list stored through ArrayHelper under FIREBASE_ADDED_FRAGMENTS,
 * matching each category's stored package names against AllAppsFragment.allAppsList and leaving
 * out hidden apps. Rebuilds come from a local "reload_cat" broadcast, from onResume when
 * Constants.RELOAD_CATEGORIES is set, and from the menu actions. The remove-apps mode is kept in
 * static flags on Constants, so it is shared beyond this fragment.
 */
package launcher.ares.categories;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jmedeisis.draglinearlayout.DragLinearLayout;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import launcher.ares.AllAppsFragment;
import launcher.ares.HomeLayout;
import launcher.ares.R;
import launcher.ares.categories.helper.SimpleItemTouchHelperCallback;
import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.MyTheme;
import launcher.ares.customlists.PInfo;
import launcher.ares.settings.BillingActivity;
import launcher.ares.settings.SettingsList;

import me.piruin.quickaction.ActionItem;
import me.piruin.quickaction.QuickAction;

public class CategoriesFragment extends Fragment {
	
	/**
	 * Pixel sizes of the display; nearly every size and padding here is a percentage of
	 * screenWidth, e.g. on a 1080px wide screen 10% is 108px and 3% is 32px (integer division).
	 */
	int screenWidth, screenHeight;
	ImageView addbutton;
	RelativeLayout mainlay, main_scroll_lay;
	/**
	 * Static so the static checkIfEmpty can reach it; it refers to the views of the most recently
	 * created view hierarchy.
	 */
	public static RelativeLayout toplay;
	DragLinearLayout categories_layout;
	ScrollView scrollView;
	/**
	 * Set in onAttach, which runs before onCreate and onCreateView, so those can rely on it.
	 */
	Context context;
	Typeface typeface;
	/**
	 * Also static for checkIfEmpty, where a null value means the view has not been created yet and
	 * the whole check is skipped.
	 */
	private static TextView click_add;
	TextView premium_feature;
	TextView cat_text;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView =inflater.inflate(R.layout.categories_fragment, container, false);
		
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		typeface = Constants.getSelectedTypeface(context);	
		
		mainlay = (RelativeLayout) rootView.findViewById(R.id.mainlay);
		main_scroll_lay = (RelativeLayout) rootView.findViewById(R.id.main_scroll_lay);
		// Bottom padding matches the add button's height of 10% of the screen width set just
		// below.
		main_scroll_lay.setPadding(0, 0, 0, screenWidth * 10 / 100);
		toplay = (RelativeLayout) rootView.findViewById(R.id.toplay);
		
		addbutton = (ImageView) rootView.findViewById(R.id.getAllCats);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth*10/100);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addbutton.setLayoutParams(layoutParams);
		addbutton.setPadding(screenWidth*2/100, screenWidth*2/100, screenWidth*2/100, screenWidth*2/100);
		
		
		premium_feature = (TextView) rootView.findViewById(R.id.premium_feature);
		premium_feature.setPadding(screenWidth*3/100, screenWidth*3/100,screenWidth*3/100, screenWidth*3/100);
		premium_feature.setBackgroundColor(Constants.primeColor(context));
		premium_feature.setVisibility(View.GONE);
		premium_feature.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The banner is hidden before BillingActivity opens, so it is already gone on
				// return.
				premium_feature.setVisibility(View.GONE);
				Intent i = new Intent(context, BillingActivity.class);
				startActivity(i);
			}
		});
		
		cat_text = (TextView) rootView.findViewById(R.id.cat_text);
		cat_text.setPadding(screenWidth*2/100, screenWidth*2/100, screenWidth*2/100, screenWidth*2/100);
		cat_text.setTypeface(typeface);
		
		click_add = (TextView) rootView.findViewById(R.id.click_add);
		addbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new popup and new items are built on every tap; the click listener compares
				// items by identity, so it only matches the items created in this same call.
				QuickAction mQuickAction = new QuickAction(context);
				final ActionItem chooseCategoriesItem = new ActionItem(R.drawable.alphabetic_icon, getString(R.string.choose_categories));
				final ActionItem createCategoryItem = new ActionItem(R.drawable.alphabetic_icon, getString(R.string.create_your_own));
				
				// ORing with 0xff000000 forces the alpha byte to full, so the popup is opaque
				// whatever alpha the prime color carries.
				mQuickAction.setColor(Constants.primeColor(context)|0xff000000);           
				mQuickAction.setTextColor(Color.parseColor("#fbfbfb")); 
				
				mQuickAction.addActionItem(createCategoryItem);
				mQuickAction.addActionItem(chooseCategoriesItem);
		    	
		    	mQuickAction.show(v);
		    	
		    	
		    	mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
		            @Override
		            public void onItemClick(ActionItem item) {
		            	if(item == chooseCategoriesItem){
		            		// The category dialog is only shown while the fragment still has a
		            		// host activity that is not finishing.
		            		if (getActivity() != null && !getActivity().isFinishing()) {
		            		AllCatDialog.showDialog(context);
		            		}
		            	}else if(item == createCategoryItem){
		            		Intent intent = new Intent(context, CreateCategory.class);
		            		startActivity(intent);
		            	}
		            }
		    	});         	
			}
		});
		
		categories_layout = (DragLinearLayout) rootView.findViewById(R.id.categories_layout);
		
		scrollView = (ScrollView) rootView.findViewById(R.id.scrollable_view);
		// The sliding panel may not exist yet; when it does, it is told which view scrolls inside
		// it so the two scroll gestures do not conflict.
		if(HomeLayout.sliding_layout != null){
			HomeLayout.sliding_layout.setScrollableView(scrollView);
		}
		
		return rootView;
	}
	
	
	/**
	 * Hides the top bar and shows it again 400ms later, then shows the "click to add" hint only
	 * when no category is stored. It assumes toplay is set whenever click_add is, as both are
	 * assigned in onCreateView.
	 */
	public static void checkIfEmpty(Context context){
		if(click_add != null){
			toplay.setVisibility(View.INVISIBLE);
			// new Handler() binds to the calling thread's looper, so this must be called from a
			// thread that has one, such as the main thread.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					toplay.setVisibility(View.VISIBLE);
				}
			}, 400);
			ArrayHelper arrayHelper = new ArrayHelper(context);
			ArrayList<String> namesOfFragments = arrayHelper.getArray(Constants.FIREBASE_ADDED_FRAGMENTS);
			if(namesOfFragments.size() > 0){
				click_add.setVisibility(View.GONE);
			}else{
				click_add.setVisibility(View.VISIBLE);
			}		
		}
	}
	
	/**
	 * Rebuilds all category boxes from stored data; it needs onCreateView to have run, since it
	 * uses categories_layout, addbutton and the layout fields. Each box gets a header row (name,
	 * drag handle, menu button), an app grid with its own adapter and touch helper, and a themed
	 * background and size.
	 */
	void loadCategories(){
		checkIfEmpty(context);
		
		ArrayList<String> hidden_apps = Constants.getHiddenList(context);
		String themeName = Constants.getThemeName(context);
		Typeface typeface1 = Constants.getSelectedTypeface(context);
		
		
		// Removing every box first keeps repeated calls from stacking duplicate boxes.
		categories_layout.removeAllViews();
		
		final ArrayHelper arrayHelper = new ArrayHelper(context);
		final ArrayList<String> namesOfFragments = arrayHelper.getArray(Constants.FIREBASE_ADDED_FRAGMENTS);
		
		SharedPreferences prefs = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
		String iconpack_package = prefs.getString("ICON_PACK_PACKAGE", "");
				
		
		// An empty theme name stands for the default theme, which uses an icon-font plus sign; any
		// other theme supplies its own add bitmap.
		if(Constants.getThemeName(context).equalsIgnoreCase("")){
			IconDrawable plus_texture = new IconDrawable(context, FontAwesomeIcons.fa_plus).color(Color.parseColor("#fbfbfb"));
			addbutton.setImageDrawable(plus_texture);
		}else{
			addbutton.setImageBitmap(MyTheme.getAddIcon(context));
		}
	
		addbutton.setBackgroundResource(R.drawable.right_add_back);
		// MULTIPLY tints the shared background drawable with the primary color.
		addbutton.getBackground().setColorFilter(Constants.primeColor(context), PorterDuff.Mode.MULTIPLY);
		
		for(int i=0; i< namesOfFragments.size(); i++){
			final String nameOfHelper = namesOfFragments.get(i);
			
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			// The box is added before the drag loop below, so that loop also covers the box just
			// created.
			categories_layout.addView(layout);
			layout.setPadding(screenWidth*3/100, screenWidth*3/100, screenWidth*3/100, screenWidth*3/100);
			
			RelativeLayout top_lay = new RelativeLayout(context);
			top_lay.setLayoutParams(
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			layout.addView(top_lay);
			
			final TextView header_name = new TextView(context);
			header_name.setText(getCatName(nameOfHelper));
			header_name.setTypeface(typeface1);
			header_name.setTextColor(Color.WHITE);
			top_lay.addView(header_name);
			
			float dimen = getResources().getDimension(R.dimen.text_medium_size);
			header_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen);
			
			final ImageView drag_view = new ImageView(context);
			RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
					screenWidth*9/100, screenWidth*4/100);
			params3.addRule(RelativeLayout.CENTER_VERTICAL);
			drag_view.setLayoutParams(params3);
			drag_view.setImageDrawable(new IconDrawable(context, IoniconsIcons.ion_drag).color(Color.parseColor("#fbfbfb")));
			// params3 is the same object already given to drag_view, so these later rules and
			// margin still take effect when the view is laid out.
			params3.addRule(RelativeLayout.ALIGN_PARENT_END);
			// The 7% end margin keeps the drag handle clear of the menu button, which sits at the
			// end and is 4% wide.
			params3.setMargins(0, 0, screenWidth*7/100, 0);
			top_lay.addView(drag_view);
			
			final ImageView more_button = new ImageView(context);
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(screenWidth*4/100, screenWidth*6/100);
			params2.addRule(RelativeLayout.ALIGN_PARENT_END);
			params2.addRule(RelativeLayout.CENTER_VERTICAL);
			more_button.setLayoutParams(params2);
			more_button.setImageDrawable(new IconDrawable(context, IoniconsIcons.ion_android_more_vertical).color(Color.parseColor("#fbfbfb")));
			top_lay.addView(more_button);
			top_lay.setGravity(Gravity.CENTER_VERTICAL);

			RecyclerView gridView = new RecyclerView(context);
			// Five columns; the sizing below treats a box with five or fewer apps as a single row.
			gridView.setLayoutManager(new GridLayoutManager(context, 5));
			gridView.setLayoutParams(
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// Nested scrolling is off so the outer ScrollView handles all vertical scrolling of
			// the boxes.
			gridView.setNestedScrollingEnabled(false);
			gridView.setPadding(0, 0, 0, 0);
			gridView.setHasFixedSize(true);
			
			
			ArrayList<SettingsList> apps_array = new ArrayList<>();
			ArrayList<String> array = arrayHelper.getArray(nameOfHelper);
			
			// every box added so far can be dragged by the newest drag handle
			for(int g = 0; g < categories_layout.getChildCount(); g++) {
				View child = categories_layout.getChildAt(g);
				categories_layout.setViewDraggable(child, drag_view);
			}
			
			
			// The listener is replaced on every pass, but each version swaps the same list and
			// saves it straight away. Example: dragging the second box above the first turns [A,
			// B, C] into [B, A, C] in storage.
			categories_layout.setOnViewSwapListener(new DragLinearLayout.OnViewSwapListener() {
				@Override
				public void onSwap(View firstView, int position1, View secondView, int position2) {
					Collections.swap(namesOfFragments, position1, position2);
					arrayHelper.saveArray(Constants.FIREBASE_ADDED_FRAGMENTS, namesOfFragments);
				}
			});
			
			
			
			// Each stored package name is compared case-insensitively with every installed app.
			// Names with no match are skipped, and a package with several launch activities adds
			// one item per activity. If allAppsList is null, the grid ends up empty.
			for(int n = 0; n < array.size(); n++){
				String pname = array.get(n);
				Log.e("isPackageExisted", pname);
				if(AllAppsFragment.allAppsList != null){
					ArrayList<PInfo> allApps = AllAppsFragment.allAppsList;	
					for(int h = 0; h < allApps.size(); h++){
						if(pname.equalsIgnoreCase(allApps.get(h).getPname())){
							String app_name = allApps.get(h).getAppname();
							String package_name = allApps.get(h).getPname();
							String launch_name = allApps.get(h).getLaunchName();
							SettingsList item= new SettingsList();
							// The "package//launch" key has the same format as the hidden-app
							// entries checked below.
							item.setSecondName(package_name + "//" + launch_name);
							item.setName(app_name);
							item.setIcon(Constants.getAppIcon(context, package_name, launch_name, iconpack_package));
							if(!hidden_apps.contains(package_name + "//" + launch_name)){
								apps_array.add(item);
							}	
						}
					}
				}
			}
			
			// The adapter gets the category's storage key, not its display name.
			final CategoriesAdapter adapter = new CategoriesAdapter(context, apps_array, nameOfHelper);
			gridView.setAdapter(adapter);			
			layout.addView(gridView);
		
			// The touch helper drives item gestures inside this grid through the adapter-backed
			// callback.
			ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
			ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
			touchHelper.attachToRecyclerView(gridView);
			
			
			// Default theme: rounded black box with alpha 0x99, about 60% opaque; other themes
			// supply their own box drawable.
			if(themeName.equalsIgnoreCase("")){	
				GradientDrawable drawable = new GradientDrawable();
				drawable.setColor(Color.parseColor("#99000000"));
				drawable.setCornerRadius(5.0f);
				layout.setBackground(drawable);
			}else{
				Drawable background = MyTheme.getWidgetBox(context);
				layout.setBackground(background);
			}
			
			
			more_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					QuickAction mQuickAction = new QuickAction(context);
					final ActionItem removeCategoryItem = new ActionItem(R.drawable.alphabetic_icon,getString(R.string.remove_category));
					final ActionItem addAppsItem = new ActionItem(R.drawable.alphabetic_icon, getString(R.string.add_apps));
					final ActionItem removeAppsItem = new ActionItem(R.drawable.alphabetic_icon, getString(R.string.remove_apps));
					
					mQuickAction.setColor(Constants.primeColor(context)|0xff000000);           
					mQuickAction.setTextColor(Color.parseColor("#fbfbfb"));
					
					mQuickAction.addActionItem(removeCategoryItem);
					mQuickAction.addActionItem(removeAppsItem);
					mQuickAction.addActionItem(addAppsItem);
			    	mQuickAction.show(view);
			    	
			    	
			    	mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			            @Override
			            public void onItemClick(ActionItem item) {
			            	if(item == addAppsItem){
			            		Intent intent = new  Intent(context, EditCategoriesBox.class);
			            		// The box's index now, as dragging boxes reorders namesOfFragments
			            		// without a rebuild. It is sent to EditCategoriesBox as a string extra.
			            		intent.putExtra("WHICH_ONE", "" + namesOfFragments.indexOf(nameOfHelper));
			            		intent.putExtra("CAT_NAME", header_name.getText().toString());
			            		startActivity(intent);
			            	}else if(item == removeAppsItem){
			            		// Toggle: if remove mode is already on, in this or any box, it is
			            		// turned off, EDITABLE_BOX goes back to its "EDITABLE_BOX"
			            		// placeholder and everything is rebuilt. Otherwise the mode is
			            		// marked for this box and only this grid is refreshed.
			            		if(Constants.EDIT_CAT_BOX){
			            			Constants.EDIT_CAT_BOX = false;
			            			Constants.EDITABLE_BOX = "EDITABLE_BOX";
			            			loadCategories();
			            		}else{
			            			Constants.CAT_REMOVE_ACTIVE = true;
			            			Constants.EDIT_CAT_BOX = true;
			            			Constants.EDITABLE_BOX = nameOfHelper;
			            			adapter.notifyDataSetChanged();
			            		}	            		
			            	}else if(item == removeCategoryItem){
			            		// The list is read again from storage instead of using the
			            		// captured list, then its first matching entry is removed, saved,
			            		// and all boxes are rebuilt.
			            		ArrayList<String> cat_helper = arrayHelper.getArray(Constants.FIREBASE_ADDED_FRAGMENTS);
			            		cat_helper.remove(nameOfHelper);
			            		arrayHelper.saveArray(Constants.FIREBASE_ADDED_FRAGMENTS, cat_helper);
			            		loadCategories();
			            	}
			            }
			    	});
				}
			});
			
			// Default theme boxes wrap their content. Themed boxes with at most five apps (one
			// row) get a fixed height of 19% of screen height on small phones and 16% otherwise,
			// e.g. 380px or 320px on a 2000px tall screen. Larger themed boxes wrap.
			if(Constants.getThemeName(context).equalsIgnoreCase("")){
				LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lparams.setMargins(screenWidth*2/100, 0, screenWidth*2/100, screenWidth*3/100);
				layout.setLayoutParams(lparams);
			}else{
				if(apps_array.size() <= 5){
					if(Constants.isSmallPhone(context)){
						LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, (screenHeight * 19/100));
						lparams.setMargins(screenWidth*2/100, 0, screenWidth*2/100, screenWidth*3/100);
						layout.setLayoutParams(lparams);
					}else{
						LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, (screenHeight * 16/100));
						lparams.setMargins(screenWidth*2/100, 0, screenWidth*2/100, screenWidth*3/100);
						layout.setLayoutParams(lparams);
					}
					
					
				}else{
					LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					lparams.setMargins(screenWidth*2/100, 0, screenWidth*2/100, screenWidth*3/100);
					layout.setLayoutParams(lparams);
				}
			}
			
			
			// Tapping a box or either background layout ends remove mode and rebuilds. The two
			// background listeners are reset on every pass with the same behavior, so they are
			// only installed when at least one category exists.
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(Constants.CAT_REMOVE_ACTIVE){
	        			Constants.CAT_REMOVE_ACTIVE = false;
	        			Constants.EDIT_CAT_BOX = false;
	        			Constants.EDITABLE_BOX = "EDITABLE_BOX";
	        			loadCategories();
	        		}
				}
			});
			mainlay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(Constants.CAT_REMOVE_ACTIVE){
	        			Constants.CAT_REMOVE_ACTIVE = false;
	        			Constants.EDIT_CAT_BOX = false;
	        			Constants.EDITABLE_BOX = "EDITABLE_BOX";
	        			loadCategories();
	        		}
				}
			});
			main_scroll_lay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(Constants.CAT_REMOVE_ACTIVE){
	        			Constants.CAT_REMOVE_ACTIVE = false;
	        			Constants.EDIT_CAT_BOX = false;
	        			Constants.EDITABLE_BOX = "EDITABLE_BOX";
	        			loadCategories();
	        		}
				}
			});
		}
	}
	
	/**
	 * Returns true when PackageManager knows the package, and false when the lookup throws
	 * NameNotFoundException.
	 */
	public boolean isPackageExisted(String targetPackage){
		PackageManager pm = context.getPackageManager();
	    try {
	        pm.getPackageInfo(targetPackage,PackageManager.GET_META_DATA);
	    } catch (PackageManager.NameNotFoundException e) {
	        return false;
	    }
	    return true;
	}
	
	/**
	 * Maps the built-in category keys, compared case-insensitively, to localized labels; any other
	 * name, such as a user-created category, is returned unchanged as its own label.
	 */
	private String getCatName(String name){
		if(name.equalsIgnoreCase(Constants.FIREBASE_SOCIAL_APPS)){
			return getResources().getString(R.string.category_social);
		}else if(name.equalsIgnoreCase(Constants.FIREBASE_MEDIA_APPS)){
			return getResources().getString(R.string.category_media);
		}else if(name.equalsIgnoreCase(Constants.FIREBASE_VIDEO_APPS)){
			return getResources().getString(R.string.category_video);
		}else if(name.equalsIgnoreCase(Constants.FIREBASE_GAME_APPS)){
			return getResources().getString(R.string.category_games);
		}else if(name.equalsIgnoreCase(Constants.FIREBASE_SHOPPING_APPS)){
			return getResources().getString(R.string.category_shopping);
		}else if(name.equalsIgnoreCase(Constants.FIREBASE_KIDS_APPS)){
			return getResources().getString(R.string.category_kids);
		}else if(name.equalsIgnoreCase(Constants.FIREBASE_LIFESTYLE_APPS)){
			return getResources().getString(R.string.category_lifestyle);
		}else if(name.equalsIgnoreCase(Constants.FIREBASE_MUSIC_APPS)){
			return getResources().getString(R.string.category_music);
		}else if(name.equalsIgnoreCase(Constants.FIREBASE_PHOTOS_APPS)){
			return getResources().getString(R.string.category_photos);
		}else if(name.equalsIgnoreCase(Constants.FIREBASE_PRODUCTIVITY_APPS)){
			return getResources().getString(R.string.category_productivity);
		}else if(name.equalsIgnoreCase(Constants.FIREBASE_TOOLS_APPS)){
			return getResources().getString(R.string.category_tools);
		}else if(name.equalsIgnoreCase(Constants.FIREBASE_BUISNESS_APPS)){
			return getResources().getString(R.string.category_buisness);
		}else if(name.equalsIgnoreCase(Constants.FIREBASE_COMMUNICATION_APPS)){
			return getResources().getString(R.string.category_communication);
		}else if(name.equalsIgnoreCase(Constants.FIREBASE_ENTERTAINMENT_APPS)){
			return getResources().getString(R.string.category_entertainment);
		}else if(name.equalsIgnoreCase(Constants.FIREBASE_TRANSPORT_APPS)){
			return getResources().getString(R.string.category_transport);
		}else if(name.equalsIgnoreCase(Constants.FIREBASE_PERSONALIZATION_APPS)){
			return getResources().getString(R.string.category_personalization);
		}
		
		return name;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fails at once if onAttach has not stored a context, instead of failing later inside
		// LocalBroadcastManager.
		Objects.requireNonNull(context);
		// Registered here and unregistered in onDestroy, so the pairing follows the fragment's
		// lifetime, not its view's.
		LocalBroadcastManager.getInstance(context).registerReceiver(reloadReceiver,
	      		  new IntentFilter("reload_cat"));
	}
	
	/**
	 * Created with the fragment instance, so it already exists when onCreate registers it and
	 * onDestroy unregisters the same object.
	 */
	private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
		@Override
	    public void onReceive(Context context, Intent intent) {
			loadCategories();
	    }
	};
	
	@Override 
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(context).unregisterReceiver(reloadReceiver);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// The flag is cleared before reloading, so setting it once leads to exactly one rebuild on
		// the next resume.
		if(Constants.RELOAD_CATEGORIES){
			Constants.RELOAD_CATEGORIES = false;
			loadCategories();
		}
	}
}
