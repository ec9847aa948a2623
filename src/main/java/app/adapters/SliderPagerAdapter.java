/*
 * Feeds a ViewPager with one image page per SliderModel, loading each image from
 * ApiUrls.sliderImageUrl plus its name. instantiateItem inflates a page, adds it to the container
 * and returns the page view itself as the key. Both isViewFromObject and destroyItem rely on that
 * key.
 */
package app.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.activity.MainActivity;
import com.welvedex.mall.earn.cash.util.ApiUrls;

import app.models.SliderModel;

import java.util.List;

public class SliderPagerAdapter extends PagerAdapter {

  private List<SliderModel> slides;
  private LayoutInflater inflater;
  private Context context;

  public SliderPagerAdapter(MainActivity context, List<SliderModel> slides){
    this.context = context;
    this.slides = slides;
    inflater = LayoutInflater.from(context);
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return slides.size();
  }
  @Override
  public boolean isViewFromObject(View view, Object o) {
    return view.equals(o);
  }

  @Override
  public int getItemPosition(Object object) {
    // POSITION_NONE makes the pager treat every page as changed, so after a data-set change all
    // pages are destroyed and built again from the list.
    return POSITION_NONE;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    View layout = inflater.inflate(R.layout.activity_slider, container, false);

    final ImageView imgDisplay;
    imgDisplay = (ImageView) layout.findViewById(R.id.image);

      RequestCreator request = Picasso.with(context).load(ApiUrls.sliderImageUrl + slides.get(position).getImage());
    request.placeholder(context.getResources().getDrawable(R.drawable.appicon));
    request.into(imgDisplay);

    (container).addView(layout,0);

    return layout;
  }
  @Override
  public void restoreState(Parcelable state, ClassLoader loader) {
  }

  @Override
  public Parcelable saveState() {
    // Nothing is saved, so after a restore the pages come back only from the current list.
    return null;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // Removes the page view that instantiateItem returned as its key.
    container.removeView((View) object);
  }

}
