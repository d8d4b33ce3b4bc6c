/*
 * Full-screen share screen that slides up from below, showing a template cover, a hidden "saved"
 * label, a save-to-gallery button and a row of four share icons. The save button and each icon
 * read the stored picture-quality flag. In standard quality they use the bitmap given to the
 * constructor. In high quality they build an invisible PreView of the current template, render it
 * through SavePng, and use that bitmap. Icons then pass the saved file path to shareTo, which
 * sends an ACTION_SEND intent to the matching app package, or shows a toast when that package is
 * not installed.
 */
package com.ixtafen.makephoto.share;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.ixtafen.makephoto.K3dResources;
import com.ixtafen.makephoto.MainContraller;
import com.ixtafen.makephoto.MakeConfig;
import com.ixtafen.makephoto.MakeShared;
import com.ixtafen.makephoto.R;
import com.ixtafen.makephoto.Template.TemplateInfoParser;
import com.ixtafen.makephoto.font.FontUtils;
import com.ixtafen.makephoto.frame.PreView;
import com.ixtafen.makephoto.navActionBar.NavActionBar;
import com.k3d.engine.Config;
import com.k3d.engine.Manager.SharedObject;
import com.k3d.engine.Shared;
import com.k3d.engine.Utils;
import com.k3d.engine.api.core.event.TouchEvent;
import com.k3d.engine.api.interfaces.CallBack;
import com.k3d.engine.api.objectPrimitives.MovieClip;
import com.k3d.engine.core.Scene;
import com.k3d.engine.core.TextureElement;
import com.k3d.engine.objectPrimitives.TextFile;
import com.k3d.engine.tween.TLObj;
import com.k3d.engine.tween.TweenLite;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

import org.renroro.Component.BaseDialog;
import org.renroro.Component.ClickEffect;
import org.renroro.Component.LoadindDialog;
import org.renroro.Component.SavePng;
import org.renroro.Component.Scale9Grid;

public class ShareView extends MovieClip {
	
	
	
	/**
	 * Static, so it is shared by every ShareView; only checkInstallation sets it, to true, when a
	 * target app is found.
	 */
	public static boolean isShareing = false;
	public ShareView(Bitmap bitmap,final TemplateInfoParser.TemplateObj templateObj) {
		
		
		originalBitmap = bitmap;
		// Registers this view with the focus manager as soon as it is built.
		Shared.focusManager().add(this);
		touchEnble = true;
		touchBroke = true;
		// A one-segment quad covering the whole scene, filled with a dark grey, sits behind all
		// other children.
		MovieClip bg_mc = new MovieClip(Scene.width,Scene.height,1,1);
		bg_mc.defaultColor(44, 48, 50);
		addChild(bg_mc);
		
		
		ShareNavActionBar navBar = new ShareNavActionBar() ;
		navBar.addNavListener(new ShareNavActionBar.onNavInterface() {
			
			@Override
			public void onBackHome() {
				// Home closes this view and also the edit view held by MainContraller.
				close();
				MainContraller._this.eidtView.close();
				
			}
			
			@Override
			public void onBack() {
				close();
				
			}
		});
		/**
		 * 顶部导航条
		 */
		navBar.setY(-Scene.height/2.0f + navBar.frameH/2.0f);
		addChild(navBar);
		Bitmap bmp = null;
		Log.e("K3dEngine", "templateObj.cover:"+templateObj.cover);
		try {
			// The cover is read from the app's files directory and copied to a mutable ARGB_8888
			// bitmap. Any failure leaves bmp null, including a missing file, where decodeFile
			// returns null and copy then throws.
			bmp = BitmapFactory.decodeFile(Shared.context().getFilesDir() +"/"+  templateObj.cover).copy(Bitmap.Config.ARGB_8888, true);
		
		} catch (Exception e) {
			
		}
		
		MovieClip cover = new MovieClip(bmp);
		addChild(cover);
		
		
		
		/**
		 * 绘制貌似已保存文字 默认隐藏
		 */
		final TextFile title_txt = new TextFile(
				FontUtils.configTextBitmap(
						Utils.getFontSize(40),
						MakeShared.getInstance().mFontCacheManager.toolbar_typeFace, 
						Shared.context().getResources().getString(R.string.works_have_been_saved),
						Color.argb(255, 255, 255, 255)));
		addChild(title_txt);
		title_txt.isVisible(false);
		// Places the label below the nav bar, offset by two label heights from the bar's bottom
		// edge.
		title_txt.setY(-Scene.height/2.0f+navBar.frameH+title_txt.frameH*2.0f);
		
		/**
		 * 绘制保存按钮效果
		 */
		TextureElement savebgTex = new TextureElement(R.drawable.share_save_bg,true);
		
		
		TextFile save_title_txt = new TextFile(
				FontUtils.configTextBitmap(
						Utils.getFontSize(45),
						MakeShared.getInstance().mFontCacheManager.toolbar_typeFace, 
						Shared.context().getResources().getString(R.string.save_to_local),
						Color.argb(255, 255, 255, 255)));
		
		
		
		final MovieClip icon_mc = new MovieClip(R.drawable.share_save_icon);
		
		// A 3x3 segment grid lets Scale9Grid stretch the background to its own width plus the text
		// and icon widths, without distorting the corners.
		final MovieClip save_btn = new MovieClip(savebgTex.width,savebgTex.height, 3,3);
		save_btn.addTexID(savebgTex.getID());
		Scale9Grid.ScaleTo(save_btn, (int) (savebgTex.getWidth()+save_title_txt.frameW+icon_mc.frameW),savebgTex.getHeight(), 1.0f);
		addChild(save_btn);
		
		
		
		
		// Puts the icon left of the text. For example, text 200 wide and icon 60 wide gives icon x
		// = -100 - 30 = -130 and text x = 30.
		icon_mc.setX(-save_title_txt.frameW/2.0f-icon_mc.frameW/2.0f);
		save_title_txt.setX(icon_mc.frameW/2.0f);
		
		// Measured up from the bottom edge: the navigation bar height plus 400 times Config.scale.
		save_btn.setY(Scene.height/2.0f-Scene.navigationBarH-200*Config.scale*2);
		save_btn.addChild(icon_mc);
		save_btn.addChild(save_title_txt);
		save_btn.setFrame((int) (savebgTex.getWidth()+save_title_txt.frameW+icon_mc.frameW), savebgTex.getHeight());
		save_btn.touchEnble = true;
		save_btn.addTouchEventListener(new TouchEvent.EventInterface() {
			
			@Override
			public boolean onPress() {
				
				return false;
			}
			
			@Override
			public void onRelease() {
				
				// Disabled and dimmed on release, so a save runs at most once per ShareView;
				// nothing in this class turns it back on.
				save_btn.touchEnble = false;
				save_btn.alpha = 0.1f;
				// The flag defaults to MakeConfig.IS_HIGH when unset; a false value takes the
				// standard-quality branch.
				if(!SharedObject.getInstance().getBoolean(MakeConfig.PIC_QUALITY,MakeConfig.IS_HIGH))
				{
					LoadindDialog.getInstance().show(K3dResources.getString(R.string.generating_standard_picture));
					
					SavePng.saveToPhotoLib(originalBitmap, new SavePng.onSavePngInterface() {

						

						@Override
						public void onCompelete(String path) {

							LoadindDialog.getInstance().hide();
							new BaseDialog(	Shared.context().getResources().getString(R.string.successfully_save_to_gallery)
									,false);

						}

						@Override
						public void onCompelete(Bitmap bmp) {
						
							
						}
					});
				}else
				{
					LoadindDialog.getInstance().show(K3dResources.getString(R.string.generating_high_quality_picture));
					final TemplateInfoParser.TemplateObj templateObj = MakeShared.getInstance().nowFrameView.getTemplateObj();
					// The high-quality render area for saving is Scene.height by Scene.height.
					final PreView mpPreView = new PreView(templateObj,Scene.height,Scene.height);
					
					mpPreView.addChangeListener(new PreView.onPreViewInterface() {
						
						@Override
						public void onCompele() {
							
							
						    // Uses the size PreView reports once it signals completion, not the
						    // size it was constructed with.
						    final float w = mpPreView.frameViewW;
						    final float h = mpPreView.frameViewH;
						    
						    
							final SavePng msPng = new SavePng(mpPreView,w,h);
							msPng.addSaveListener(new SavePng.onSavePngInterface() {
								
								@Override
								public void onCompelete(Bitmap bmp) {
									// Rendered, so the hidden PreView and its textures go.
									mpPreView.removeFromParent();
									SavePng.saveToPhotoLib(bmp, null);
									
								}

								@Override
								public void onCompelete(String path) {
									
									
								}
							});
							
							
						}
					});
					// The preview is attached to this view but hidden at once, so it never appears
					// on screen.
					addChild(mpPreView);
					mpPreView.isVisible(false);
			
				}
			}
		});

		/**
		 * 绘制 google ，ins，twi，fb 的icon；
		 * 
		 */
		ArrayList<iconObj> toolBarList = new ArrayList<ShareView.iconObj>();
		toolBarList.add(new iconObj(R.drawable.share_googleplus_icon,"google"));
		toolBarList.add(new iconObj(R.drawable.share_instagram_icon,"instagram"));
		toolBarList.add(new iconObj(R.drawable.share_twitter_icon,"twitter"));
		toolBarList.add(new iconObj(R.drawable.share_facebook_icon,"facebook"));
		
		
		// Each icon gets a 168-unit slot scaled by Config.scale.
		float iconWidth = 168*Config.scale;
		
		
		
		
		MovieClip socialplatform = new MovieClip();
		socialplatform.setY(Scene.height/2.0f-Scene.navigationBarH-iconWidth);
		addChild(socialplatform);
		// wdis is the equal gap between icons plus half an icon, i.e. the first icon centre from
		// the left edge. With width 1080, icon 168 and 4 icons: (1080 - 672) / 5 = 81.6, plus 84 =
		// 165.6.
		float wdis = ( Scene.width -toolBarList.size() * iconWidth)/(toolBarList.size()+1)+iconWidth/2;
		for(int i = 0;i<toolBarList.size();i++){
			final MovieClip item_btn = new MovieClip(toolBarList.get(i).resID);
			// The name is the key that shareTo matches to pick the target app.
			item_btn.name(toolBarList.get(i).name);
			// Continuing the example: i=0 gives -540 + 165.6 = -374.4, and i=1 gives -124.8.
			// Centres are 249.6 apart, which is one icon plus one gap.
			item_btn.setX(-Scene.width/2.0f+(iconWidth/2+wdis)*i+wdis);
			socialplatform.addChild(item_btn);
			item_btn.touchEnble = true;
			item_btn.addTouchEventListener(new TouchEvent.EventInterface() {
				
				@Override
				public boolean onPress() {
					ClickEffect.run(item_btn);
					return false;
				}
				
				@Override
				public void onRelease() {
					if(!SharedObject.getInstance().getBoolean(MakeConfig.PIC_QUALITY,MakeConfig.IS_HIGH))
					{
						LoadindDialog.getInstance().show(K3dResources.getString(R.string.generating_standard_picture));
						
						SavePng.saveToPath(originalBitmap, new SavePng.onSavePngInterface() {

							@Override
							public void onCompelete(Bitmap bmp) {
							
								
							}

							@Override
							public void onCompelete(String path) {
								LoadindDialog.getInstance().hide();
								shareTo(item_btn.name() ,path);
								
							}
						});
					}else
					{
						LoadindDialog.getInstance().show(K3dResources.getString(R.string.generating_high_quality_picture));
						final TemplateInfoParser.TemplateObj templateObj = MakeShared.getInstance().nowFrameView.getTemplateObj();
						// For sharing, the render width is capped at 1680 and the height stays
						// Scene.height.
						float w = Scene.height;
						if(w>1680){
							w = 1680;
						}
						final PreView mpPreView = new PreView(templateObj,w,Scene.height);
						
						mpPreView.addChangeListener(new PreView.onPreViewInterface() {
							
							
							@Override
							public void onCompele() {
								
								
							    final float w = mpPreView.frameViewW;
							    final float h = mpPreView.frameViewH;
							    
							    
								final SavePng msPng = new SavePng(mpPreView,w,h);
								msPng.addSaveListener(new SavePng.onSavePngInterface() {
									
									

									
									@Override
									public void onCompelete(String path) {
										
										
									}

									@Override
									public void onCompelete(Bitmap bmp) {
										mpPreView.removeFromParent();
										// The rendered bitmap is written to a file first, because
										// shareTo needs a path, not a bitmap.
										SavePng.saveToPath(bmp, new SavePng.onSavePngInterface() {
											
											@Override
											public void onCompelete(Bitmap bmp) {
												
												
											}
											
											@Override
											public void onCompelete(String path) {
												LoadindDialog.getInstance().hide();
												shareTo(item_btn.name() ,path);									
											}
										});
										
									}
								});
								
								
							}
						});
						addChild(mpPreView);
						mpPreView.isVisible(false);
				
					}
					
					
				}
			});
			
			
			
		}
		
		
		
		//fly anime
		
		setY(Scene.height);
		
		
		// The view starts one scene height below its rest position and slides to y 0 over 0.75 s.
		final TweenLite tw = TweenLite.to(this, 0.75f, new TLObj("y", 0.0f));
		tw.onCallBack(new CallBack.OnCompleteInterface() {
			
			@Override
			public void onComplete() {
				
				
			}
		});
		
		
		
		
		
		/**
		 * 计算安全距离 visual safe area
		 */
		//centers y : "title" <--------->"save button"
		float dis = -(-title_txt.getY()) + ((-title_txt.getY()+save_btn.getY())/2);
		cover.setY(dis);
		
		// Eighty percent of the distance from the label to that midpoint; in the example, 600 *
		// 0.8 = 480.
		float disH = (dis-title_txt.getY())*0.8f;
		float tmpH,tmpW;
		// On scales up to 1, the height and the 660 reference width shrink with Config.scale;
		// above 1 they stay unscaled.
		if(Config.scale<=1){
			tmpH = disH*Config.scale;
			tmpW = 660*Config.scale;
		}else{
			tmpH = disH;
			tmpW = 660;
		}
		// Fits half of tmpH into the space between screen centre and bottom, after subtracting the
		// navigation bar and twice the NavActionBar height.
		float scale = (Scene.height/2.0f-Scene.navigationBarH-NavActionBar.getInstance().frameH*2.0f)/(tmpH/2);
	    // Caps the cover at 64% of scene width. For example, with width 1080 and tmpW 660, any
	    // scale above 691.2 / 660 ≈ 1.047 is clamped to that.
	    if(tmpW*scale>Scene.width*0.64f){
	    	scale = (Scene.width*0.64f)/tmpW;
	    }
	    cover.setScale(scale, scale);
		
	
		
	}
	
	
	/**
	 * Pairs a drawable id with the share key that shareTo matches on.
	 */
	public static class iconObj{
		public int resID;
		public String name;
		public iconObj(int resId,String name) {
			this.resID = resId;
			this.name = name;
		}
	}
	
	/**
	 * Set in the constructor and used directly for standard-quality saves and shares; dispose
	 * recycles it.
	 */
	public Bitmap originalBitmap;
	private void shareTo(String name,String path){
		
		Log.e("K3dEngine", "shareTo:"+path);
		
		MobclickAgent.onEvent(Shared.context(), "shareto");
		
		Intent intentShare = new Intent(Intent.ACTION_SEND);
		intentShare.setType("image/*");

		File file = path == null ? null : new File(path);
		if (file != null && file.exists() && file.isFile()) {
			Uri uri = Uri.fromFile(file);
			intentShare.putExtra(Intent.EXTRA_STREAM, uri);
		}
		if(name.equals("google")){
			
			if(!checkInstallation("com.google.android.apps.plus")){
				
				Toast.makeText(Shared.context().getApplicationContext(),
						"There's no google+ app in your phone or your version is too low",
						Toast.LENGTH_SHORT).show();
		
			}else{
				intentShare.setPackage("com.google.android.apps.plus");
				Shared.context().startActivity(intentShare);
				
			}
			
		}
		
		if(name.equals("instagram")){			
			if(!checkInstallation("com.instagram.android")){
	
				Toast.makeText(Shared.context().getApplicationContext(),
						"There's no instagram app in your phone or your version is too low",
						Toast.LENGTH_SHORT).show();
				
			}else{
				intentShare.setPackage("com.instagram.android");
				Shared.context().startActivity(intentShare);
			}
						
		}
		
		if(name.equals("twitter")){
			if(!checkInstallation("com.twitter.android")){

				Toast.makeText(Shared.context().getApplicationContext(),
						"There's no twitter app in your phone or your version is too low",
						Toast.LENGTH_SHORT).show();
				
			}else{
				intentShare.setPackage("com.twitter.android");
				Shared.context().startActivity(intentShare);
			}
		}
		
		
		if(name.equals("facebook")){
			if(checkInstallation("com.facebook.katana")){
				intentShare.setPackage("com.facebook.katana");
				Shared.context().startActivity(intentShare);
			}else{

				Toast.makeText(Shared.context().getApplicationContext(),
						"There's no facebook app in your phone or your version is too low",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	/**
	 * getPackageInfo throws NameNotFoundException when the package is absent, giving false. When
	 * present, it queues the loading dialog, requests a redraw and sets isShareing before
	 * returning true, so calling it has side effects.
	 */
	public boolean checkInstallation(String packageName){
		
		try {
			Shared.context().getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			Shared.queueEventManager().add(new Runnable() {
				
				@Override
				public void run() {
					LoadindDialog.getInstance().show(Shared.context().getResources().getString(R.string.loading));

					}
			});
			Shared.surfaceView().requestRender();
			isShareing = true;
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			
			return false;
		}
	}
	
	
	@Override
	public void close() {
		
		// Slides the view down one scene height over 0.35 s and detaches it only once the tween
		// completes.
		TweenLite tw = TweenLite.to(this, 0.35f, new TLObj("y", Scene.height));
		tw.onCallBack(new CallBack.OnCompleteInterface() {
			
			@Override
			public void onComplete() {
				ShareView.this.removeFromParent();
				
			}
		});
	}
	
	
	@Override
	public void dispose() {
		// After this, originalBitmap is recycled and can no longer be saved or shared.
		originalBitmap.recycle();
	}
}
