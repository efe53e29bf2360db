/*
 * Drives a RecyclerView of calendar days from a calendario list, showing a one-letter weekday and
 * the day number, with the selected day drawn on a filled background. Selection lives in each
 * item's selected flag. A tap or long tap clears every flag, sets the tapped one and saves that
 * day's fecha in shared preferences. It then opens Eventos and finishes the current activity.
 * countSelected and getOpcionSelected read the same flags, and ViewHolder forwards clicks on the
 * row's LinearLayout to the listener set during binding.
 */
package com.zenveza.meridamovil2.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenveza.meridamovil2.Eventos;
import com.zenveza.meridamovil2.R;
import com.zenveza.meridamovil2.modelos.calendario;

import java.util.ArrayList;

public class calendarioAdapter extends RecyclerView.Adapter<calendarioAdapter.ViewHolder> {

    /**
     * The list is kept by reference, so selection flags set here are seen by whoever passed it in.
     */
    protected ArrayList<calendario> items;
    protected Activity activity;
    Context context;
    /**
     * Never read; selection is held by each calendario's selected flag.
     */
    private int mSelectedPosition = RecyclerView.NO_POSITION;


    public calendarioAdapter(Context context, ArrayList<calendario> items, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.items = items;


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.calendario, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;

    }

    public int countSelected() {
        int selected = 0;
        for (calendario Opcion : items) {
            if (Opcion.isSelected()) selected++;
        }
        return selected;
    }

    public ArrayList<calendario> getOpcionSelected() {
        ArrayList<calendario> respuestas = new ArrayList<>();
        for (calendario Opcion : items) {
            if (Opcion.isSelected()) respuestas.add(Opcion);
        }
        return respuestas;
    }

    private void deselectAll() {
        for (calendario calendario : this.items) {
            calendario.setSelected(false);
        }
    }

    //Este método nos permite cargar los datos asociados a cada vista para cada elemento de datos.
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // The listener captures the bound position rather than using the callback's clickPosition.
        // It is replaced on every bind, so a recycled holder targets its current item.
        viewHolder.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int clickPosition, boolean isLongClick) {
                // Clearing every flag first keeps at most one day selected.
                deselectAll();
                items.get(position).setSelected(true);

                // commit writes synchronously, so the chosen fecha is saved before Eventos is
                // started and this activity finishes.
                SharedPreferences pref = context.getSharedPreferences("QDNAC", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putLong("fecha",items.get(position).getFecha());
                editor.commit();

                Intent intent = new Intent(activity, Eventos.class);
                activity.startActivity(intent);
                activity.finish();

                notifyDataSetChanged();

            }
        });

        // Abbreviated Spanish weekday names become a single letter, and both "mar." and "mié." map
        // to "M". Any other text is shown as given.
        if (items.get(position).getDayWeek().equals("jue.")) {
            viewHolder.dia.setText("J");
        } else if (items.get(position).getDayWeek().equals("vie.")) {
            viewHolder.dia.setText("V");

        } else if (items.get(position).getDayWeek().equals("sáb.")) {
            viewHolder.dia.setText("S");

        } else if (items.get(position).getDayWeek().equals("dom.")) {
            viewHolder.dia.setText("D");

        } else if (items.get(position).getDayWeek().equals("lun.")) {
            viewHolder.dia.setText("L");

        } else if (items.get(position).getDayWeek().equals("mar.")) {
            viewHolder.dia.setText("M");

        } else if (items.get(position).getDayWeek().equals("mié.")) {
            viewHolder.dia.setText("M");

        } else {
            viewHolder.dia.setText(items.get(position).getDayWeek());

        }
        viewHolder.numero.setText(items.get(position).getDayNumber());

        // Both branches set the background and the text color, because a recycled holder may still
        // carry the other state.
        if (items.get(position).isSelected()) {
            viewHolder.numero.setBackground(context.getResources().getDrawable(R.drawable.fondo_calendario));
            viewHolder.numero.setTextColor(Color.WHITE);
        } else {
            viewHolder.numero.setBackground(context.getResources().getDrawable(R.drawable.fondo_calendario_no));
            viewHolder.numero.setTextColor(context.getResources().getColor(R.color.azul_oscuro_2_merida_movil));
        }
    }

    //Indicar el número de elementos que aparecen en el recyclerview
    @Override
    public int getItemCount() {
        return items.size();
    }

    //Esta clase contendrá el layout para cada elemento de la lista.
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView dia, numero;
        public LinearLayout itemLinear;


        private ItemClickListener clickListener;

        public ViewHolder(View itemView) {

            super(itemView);
            dia = (TextView) itemView.findViewById(R.id.dia);
            numero = (TextView) itemView.findViewById(R.id.numero);
            itemLinear = (LinearLayout) itemView.findViewById(R.id.item);

            // The holder handles both click kinds itself. It depends on setClickListener having
            // been called, which onBindViewHolder does on every bind.
            itemLinear.setOnClickListener(this);
            itemLinear.setOnLongClickListener(this);
        }

        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        /**
         * Short and long taps reach the same listener and differ only in isLongClick. onLongClick
         * returns true so the long press is consumed.
         */
        @Override
        public void onClick(View v) {
            this.clickListener.onClick(v, getPosition(), false);
        }

        @Override
        public boolean onLongClick(View v) {
            this.clickListener.onClick(v, getPosition(), true);
            return true;
        }

    }




}
