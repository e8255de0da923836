/*
 * Builds the home screen: two pairs of image and text entries that open search screens, an
 * auto-playing image banner, and a weather list that is filled once location permission is
 * available. onCreateView inflates the layout and keeps the RecyclerView. onActivityCreated then
 * reads the "mobile" extra, binds clicks, configures the banner and asks for permission. Both the
 * already-granted path and the permission callback hand that same RecyclerView to LocationHelper,
 * so weatherRecycler must be set before requestLocationPermission runs. onPause and onResume pause
 * the banner and redo its setup.
 */
package com.lorbetia.android.complaints.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.LocationHelper;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.lorbetia.android.complaints.R;
import com.lorbetia.android.complaints.SearchAirportAct;
import com.lorbetia.android.complaints.SearchContactAct;

public class HomeFragment extends Fragment implements View.OnClickListener{

    public String mobile;
    public TextView companyTv,airportTv;
    public ImageView companyImg,airportImg;
    public RollPagerView rollPager;
    public RecyclerView weatherRecycler;

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        Intent intent = getActivity().getIntent();
        mobile = intent.getStringExtra("mobile");

        // These lookups go through the activity, which works because by onActivityCreated the view
        // returned from onCreateView is attached to the activity's hierarchy.
        companyTv = (TextView)getActivity().findViewById(R.id.choose_campany_tv);
        airportTv = (TextView)getActivity().findViewById(R.id.choose_airport_tv);
        companyImg = (ImageView)getActivity().findViewById(R.id.choose_campany_img);
        airportImg = (ImageView)getActivity().findViewById(R.id.choose_airport_img);
        bindClickListeners();

        // Banner setup uses a 2000 ms delay between pages and a 500 ms transition. The same four
        // calls are repeated in onResume, so a change here must be copied there.
        rollPager = (RollPagerView)getActivity().findViewById(R.id.roll_view_pager);

        //设置播放时间间隔
        rollPager.setPlayDelay(2000);
        //设置动画时长
        rollPager.setAnimationDurtion(500);
        //设置适配器
        rollPager.setAdapter(new HomeImageAdapter());

        //设置圆点指示器颜色
        rollPager.setHintView(new ColorPointHintView(getActivity(), Color.parseColor("#c0dcfd"), Color.WHITE));

        //Android 6.0 以上版本（包括6.0）系统需要动态获取权限
        requestLocationPermission();

    }

    public void bindClickListeners(){

        companyTv.setOnClickListener(this);
        airportTv.setOnClickListener(this);
        companyImg.setOnClickListener(this);
        airportImg.setOnClickListener(this);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The weather RecyclerView is taken from this freshly inflated view and kept in a field,
        // because requestLocationPermission and the permission callback later pass it to
        // LocationHelper.
        View view = inflater.inflate(R.layout.fragment_home_main, container, false);
        //获取天气列表
        weatherRecycler = view.findViewById(R.id.weatherRecycler);
        return view;
    }

    //布局中Viewpager的适配器
    private class HomeImageAdapter extends StaticPagerAdapter{

        /**
         * Fixed banner images. getCount returns their number, so the pager asks only for positions
         * 0 to 2, and getView indexes this array directly with the position.
         */
        public int[] imageIds = {R.mipmap.home_img,R.mipmap.home_img_two,R.mipmap.home_img_three};

        @Override
        public View getView(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setImageResource(imageIds[position]);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutParams);
            return imageView;
        }
        @Override
        public int getCount() {
            return imageIds.length;
        }
    }

    //点击回调
    public void onClick(View v){
        // The image and the text of the same row open the same activity, each passing the phone
        // number as the "mobile" extra.
        switch (v.getId()){

            case R.id.choose_campany_img:
                Intent intent = new Intent(getActivity(), SearchContactAct.class);
                intent.putExtra("mobile",mobile);
                startActivity(intent);
                break;

            case R.id.choose_campany_tv:
                Intent intentTv = new Intent(getActivity(), SearchContactAct.class);
                intentTv.putExtra("mobile",mobile);
                startActivity(intentTv);
                break;

            case R.id.choose_airport_img:
                Intent airportIntent = new Intent(getActivity(), SearchAirportAct.class);
                airportIntent.putExtra("mobile",mobile);
                startActivity(airportIntent);
                break;

            case R.id.choose_airport_tv:
                Intent airportTvIntent = new Intent(getActivity(), SearchAirportAct.class);
                airportTvIntent.putExtra("mobile",mobile);
                startActivity(airportTvIntent);
                break;

        }
    }


    //开始和停止播放
    @Override
    public void onPause() {
        if (rollPager.isPlaying()) {
            rollPager.pause();
        }
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        // When the banner is not playing, its timing, a new adapter and the dot indicator are
        // applied again rather than resumed. While it still plays, nothing is changed.
        if (!rollPager.isPlaying()) {
            rollPager.setPlayDelay(2000);
            rollPager.setAnimationDurtion(500);
            rollPager.setAdapter(new HomeImageAdapter());
            rollPager.setHintView(new ColorPointHintView(getActivity(), Color.parseColor("#c0dcfd"), Color.WHITE));
        }
    }

    //获取定位权限
    public final void requestLocationPermission() {
        // On API 23 and above, both location permissions must be granted at runtime. If either is
        // missing, both are requested with code 116; otherwise weather loading starts at once.
        // Below API 23 neither branch runs, so this method starts nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(
                        new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION},116);
            } else {
                LocationHelper.start(getActivity().getApplicationContext(),weatherRecycler);
            }
        }
    }

    /**
     * 权限获取回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result decides success, and it belongs to ACCESS_COARSE_LOCATION in the
        // requested array. Any other request code, an empty result array or a denial all fall to
        // the toast.
        if (requestCode == 116 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            LocationHelper.start(getActivity().getApplicationContext(), weatherRecycler);
        } else {
            Toast.makeText(getActivity(), "授权失败无法获取天气信息！",Toast.LENGTH_SHORT).show();
        }
    }
}
