/*
 * Serves as the home menu reached after sign-in. It loads the stored user under internal ID 1 to
 * fill the name in the header, wires six tiles to their screens, fills a three-image slider and
 * drives a navigation drawer. Unread notifications from local storage set the header icon,
 * refreshed on every onResume, and a badge count refreshed each time the drawer opens. On creation
 * it also initialises Firebase, requests a messaging token, subscribes to two topics and writes 0
 * under the key fecha in a private preferences file. Logging out through closeDialog empties four
 * local stores and returns to Splash.
 */
package com.zenveza.meridamovil2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zenveza.meridamovil2.dialogs.closeDialog;
import com.zenveza.meridamovil2.modelos.detalleReporte;
import com.zenveza.meridamovil2.modelos.notification;
import com.zenveza.meridamovil2.modelos.reporte;
import com.zenveza.meridamovil2.modelos.usuario;

import java.util.ArrayList;

public class MainActivityMenu extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,closeDialog.NoticeDialogListener{


    private LinearLayout reporte;
    private LinearLayout perfil;
    private LinearLayout eventos;
    private LinearLayout rupamm;
    private LinearLayout tramites;
    private LinearLayout empleo;
    private TextView nombre;

    /**
     * Looked up from the drawer view when it opens, so it is null until the drawer has opened
     * once; setupBadge allows for that.
     */
    TextView textCartItemCount;
    private ImageView notificion;

    /**
     * Slider
     */
    private SliderLayout mDemoSlider;


    NavigationView navigationView;

    /**
     * Starts at 10 but is replaced with the unread count before it is ever displayed.
     */
    int mCartItemCount = 10;

    /**
     * Usuario en sesion
     */
    private usuario Usuario;

    /**
     * Lista de notificaciones
     */
    private ArrayList<notification> NotificacionesNuevas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Both accessibility descriptions for the toggle reuse app_name.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, R.string.app_name, R.string.app_name) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);

            }

            // Recounts unread notifications on every open, so the badge reflects any read since
            // the menu was created.
            public void onDrawerOpened(View drawerView) {
                textCartItemCount = (TextView) drawerView.findViewById(R.id.cart_badge);
                setupBadge();
                super.onDrawerOpened(drawerView);
            }
        };
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // The default Firebase app is initialised before the messaging calls below use it.
        FirebaseApp.initializeApp(this);
        iconoNotificaciones();

        // The returned token is not kept here.
        FirebaseInstanceId.getInstance().getToken();
        FirebaseMessaging.getInstance().subscribeToTopic("TODOS");
        FirebaseMessaging.getInstance().subscribeToTopic("ANDROID");

        SharedPreferences settings = getSharedPreferences("QDNAC", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Resets the stored fecha value to 0 each time the menu is created; commit writes
        // synchronously.
        editor.putLong("fecha", 0);
        editor.commit();

        Usuario = new usuario(getApplicationContext());
        // Uses the same internal ID as Login, so this reads the user saved at sign-in. Unlike in
        // Login, the load call here is not wrapped in a try.
        Usuario.setInternalID(1);
        Usuario.load();

        nombre=(TextView)findViewById(R.id.nombre);
        // Replaces the {nombre} placeholder in the layout's text with the stored user's name.
        nombre.setText(nombre.getText().toString().replace("{nombre}",Usuario.getCNombre()));


        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        reporte = (LinearLayout)findViewById(R.id.reporte);
        perfil = (LinearLayout)findViewById(R.id.perfil);
        eventos = (LinearLayout)findViewById(R.id.eventos);
        rupamm = (LinearLayout)findViewById(R.id.rupamm);
        tramites = (LinearLayout)findViewById(R.id.tramites);
        empleo = (LinearLayout)findViewById(R.id.empleo);

        perfil.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The profile tile opens the drawer rather than another screen.
                drawer.openDrawer(Gravity.START);
            }
        });

        reporte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tile starts its screen and finishes this one, so coming back relies on that
                // screen reopening the menu, as ListaReportes does.
                Intent intent = new Intent(MainActivityMenu.this, Reporte.class);
                startActivity(intent);
                finish();
            }
        });

        eventos.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivityMenu.this, Eventos.class);
                startActivity(intent);
                finish();
            }
        });

        rupamm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivityMenu.this, Rupamm.class);
                startActivity(intent);
                finish();
            }
        });

        tramites.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivityMenu.this, Tamites.class);
                startActivity(intent);
                finish();
            }
        });

        empleo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivityMenu.this, Empleo.class);
                startActivity(intent);
                finish();
            }
        });


        mDemoSlider = (SliderLayout)findViewById(R.id.slider);

        // Three slides with one image each, center-cropped and added in display order.
        DefaultSliderView textSliderView = new DefaultSliderView(this);
        textSliderView
                .image(R.drawable.carrousel_1)
                .setScaleType(BaseSliderView.ScaleType.CenterCrop);

        mDemoSlider.addSlider(textSliderView);

        DefaultSliderView textSliderView2 = new DefaultSliderView(this);
        textSliderView2
                .image(R.drawable.carrousel_2)
                .setScaleType(BaseSliderView.ScaleType.CenterCrop);

        mDemoSlider.addSlider(textSliderView2);

        DefaultSliderView textSliderView3 = new DefaultSliderView(this);
        textSliderView3
                .image(R.drawable.carrousel_3)
                .setScaleType(BaseSliderView.ScaleType.CenterCrop);

        mDemoSlider.addSlider(textSliderView3);


        // Places the page indicator at the bottom center of the slider.
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        // Delay between automatic slide changes: 80000 ms, or 80 seconds.
        mDemoSlider.setDuration(80000);

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only a further press reaches the default handling.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    private void setupBadge() {

         getNotificaciones();

         // Counts from the freshly read list, so the badge follows current storage.
         mCartItemCount = NotificacionesNuevas.size();

        // Skips the update when the drawer has not yet supplied the badge view.
        if (textCartItemCount != null) {
            if (mCartItemCount == 0) {
                // Zero unread hides the badge entirely instead of showing 0.
                if (textCartItemCount.getVisibility() != View.GONE) {
                    textCartItemCount.setVisibility(View.GONE);
                }
            } else {
                // Caps the displayed number at 99: 150 unread shows "99", while 7 shows "7".
                textCartItemCount.setText(String.valueOf(Math.min(mCartItemCount, 99)));
                if (textCartItemCount.getVisibility() != View.VISIBLE) {
                    textCartItemCount.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything leaves the options menu empty.
        return true;

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Profile, notifications and my-reports each start their screen and finish the menu.
        // Logout instead opens a non-cancelable confirmation whose positive click lands in
        // onclosePositiveClick.
        if (id == R.id.perfil) {

            Intent intent = new Intent(this, Registro.class);
            startActivity(intent);
            finish();

        } else if (id == R.id.notifiaciones) {

            Intent intent = new Intent(this, Notificaciones.class);
            startActivity(intent);
            finish();

        } else if (id == R.id.mis_reportes) {

            Intent intent = new Intent(this, ListaReportes.class);
            startActivity(intent);
            finish();

        } else if (id == R.id.logout) {

            closeDialog Dialog = new closeDialog();
            Dialog.setCancelable(false);
            Dialog.show(getSupportFragmentManager(), "Categorias");
        }

        // The drawer is closed for every item, including IDs that match no branch.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Si cierra cesion
     * @param dialog
     */
    @Override
    public void onclosePositiveClick(DialogFragment dialog)
    {
        // Each model instance is created only to call truncate on its local store; all four are
        // emptied before Splash starts.
        usuario usuario=new usuario(getApplicationContext());
        usuario.truncate();

        reporte reporte=new reporte(getApplicationContext());
        reporte.truncate();

        notification notification=new notification(getApplicationContext());
        notification.truncate();

        detalleReporte detalleReporte=new detalleReporte(getApplicationContext());
        detalleReporte.truncate();

        Intent intent = new Intent(this, Splash.class);
        startActivity(intent);
        finish();
    }

    private  void getNotificaciones()
    {
        // Reads the unread notifications from local storage into the shared field.
        NotificacionesNuevas =new notification(getApplicationContext()).getNoReaded();
    }

    private void iconoNotificaciones()
    {
        getNotificaciones();
        notificion=(ImageView)findViewById(R.id.notificacion);

        // Picks one of eleven icons: counts 0 to 9 map to ic_perfil_icon and ic_perfil_icon_1
        // through _9, and any count above 9, such as 14, uses ic_perfil_icon_10.
        if(NotificacionesNuevas.size()==0)
        {
            notificion.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.ic_perfil_icon));
        }
        else if(NotificacionesNuevas.size()==1)
        {
            notificion.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.ic_perfil_icon_1));
        }
        else if(NotificacionesNuevas.size()==2)
        {
            notificion.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.ic_perfil_icon_2));
        }
        else if(NotificacionesNuevas.size()==3)
        {
            notificion.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.ic_perfil_icon_3));
        }
        else if(NotificacionesNuevas.size()==4)
        {
            notificion.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.ic_perfil_icon_4));
        }
        else if(NotificacionesNuevas.size()==5)
        {
            notificion.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.ic_perfil_icon_5));
        }
        else if(NotificacionesNuevas.size()==6)
        {
            notificion.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.ic_perfil_icon_6));
        }
        else if(NotificacionesNuevas.size()==7)
        {
            notificion.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.ic_perfil_icon_7));
        }
        else if(NotificacionesNuevas.size()==8)
        {
            notificion.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.ic_perfil_icon_8));
        }
        else if(NotificacionesNuevas.size()==9)
        {
            notificion.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.ic_perfil_icon_9));
        }
        else if(NotificacionesNuevas.size()>9)
        {
            notificion.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.ic_perfil_icon_10));
        }


    }

    @Override
    public void onResume(){

        super.onResume();
        // Refreshes the icon on every return to the menu, so notifications read elsewhere are
        // reflected.
        iconoNotificaciones();
    }
}
