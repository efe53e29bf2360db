/*
 * Binds a list of evento to RecyclerView rows that show the title, start date, start time and
 * place name, and opens DetalleEvento when a row is tapped. onCreateViewHolder inflates
 * item_evento, and the ViewHolder looks up its views once. onBindViewHolder fills those views from
 * items by position and sets a new click listener each time a recycled row is bound again. The
 * activity field is used to launch the detail screen.
 */
package com.zenveza.meridamovil2.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenveza.meridamovil2.DetalleEvento;
import com.zenveza.meridamovil2.R;
import com.zenveza.meridamovil2.modelos.evento;

import java.util.ArrayList;

/**
 * Eventos del dia elegido; al tocar uno se abre DetalleEvento con su id.
 */
public class EventoAdapter extends RecyclerView.Adapter<EventoAdapter.ViewHolder> {

    protected ArrayList<evento> items;
    protected Activity activity;
    Context context;

    public EventoAdapter(Context context, ArrayList<evento> items, Activity activity) {
        this.context = context;
        this.items = items;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_evento, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Final so the anonymous listener can capture it; capturing the object rather than the
        // position ties the click to the event the row showed when it was bound.
        final evento Evento = items.get(position);
        viewHolder.titulo.setText(Evento.getCTitulo());
        viewHolder.fecha.setText(Evento.getCFechaIni());
        viewHolder.horario.setText(Evento.getCHoraIni());
        // El lugar llega anidado y puede faltar
        if (Evento.getLugar() != null) {
            viewHolder.lugar.setText(Evento.getLugar().getCNombre());
        } else {
            // Cleared explicitly because holders are recycled; otherwise a row for an event
            // without a place would show the previous event's place.
            viewHolder.lugar.setText("");
        }
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DetalleEvento.class);
                // DetalleEvento receives the event id under the key "idEvento".
                intent.putExtra("idEvento", Evento.getIIdEvento());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads items directly, so whoever changes that list must notify the adapter for the view
        // to follow.
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per holder so that binding does no findViewById calls.
         */
        public TextView titulo, fecha, horario, lugar;
        public LinearLayout item;

        public ViewHolder(View itemView) {
            super(itemView);
            titulo = (TextView) itemView.findViewById(R.id.evento_titulo);
            fecha = (TextView) itemView.findViewById(R.id.evento_fecha);
            horario = (TextView) itemView.findViewById(R.id.evento_horario);
            lugar = (TextView) itemView.findViewById(R.id.evento_lugar);
            item = (LinearLayout) itemView.findViewById(R.id.evento_item);
        }
    }
}
