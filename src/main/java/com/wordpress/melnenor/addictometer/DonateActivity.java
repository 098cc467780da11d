/*
 * Lists the donation options; a click asks the store's billing service for that purchase and
 * tells the user when the donation was not completed.
 */
package com.wordpress.melnenor.addictometer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.wordpress.melnenor.addictometer.donate.RecyclerViewItemClickListener;
import com.wordpress.melnenor.addictometer.donate.StoreBilling;

public class DonateActivity extends AppCompatActivity implements RecyclerViewItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate);
        RecyclerView recyclerView = findViewById(R.id.donate_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each entry of the donate_options string array becomes one row, and the activity itself
        // is the click listener, so a row click lands in onListItemClicked with that entry's
        // string.
        recyclerView.setAdapter(new DonateAdapter(getResources().getStringArray(R.array.donate_options), this));
    }

    @Override
    public void onListItemClicked(Object item, int position) {
        // The item is the row's label, handed to StoreBilling.purchase as the option to buy; a
        // false result means the donation did not go through, and the toast appends the option,
        // e.g. "Donation not completed: Buy us a coffee", as MenuAndDrawerTest expects for the
        // first row.
        if (!StoreBilling.purchase(this, (String) item)) {
            Toast.makeText(this, getString(R.string.donate_not_completed) + ": " + item, Toast.LENGTH_SHORT).show();
        }
    }

    public static Intent start(Context context) {
        return new Intent(context, DonateActivity.class);
    }

    /**
     * Static, so it keeps no hidden reference to the activity; its only links out are the options
     * array and the listener it is given.
     */
    private static class DonateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] options;
        private final RecyclerViewItemClickListener listener;

        DonateAdapter(String[] options, RecyclerViewItemClickListener listener) {
            this.options = options;
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough here;
            // the whole row is the inflated view.
            return new RecyclerView.ViewHolder(v) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(options[position]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not taken from the bind
                    // argument, because a recycled holder can be bound to a different row later.
                    int position = holder.getAdapterPosition();
                    listener.onListItemClicked(options[position], position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // One row per option; an empty donate_options array gives an empty list.
            return options.length;
        }
    }
}
