/*
 * Shows debug settings as labelled checkboxes and reports each toggle through a callback. The
 * adapter holds the current list and binds each row to one setting. Each row's holder keeps its
 * bound setting, writes the new checked state into it, and passes it to the callback given at
 * construction.
 */
package nl.daldalin.app.ui.main.more.developer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lib.developer.DebugSetting
import nl.daldalin.app.R

class DebugSettingsAdapter(val onSettingChanged: (item: DebugSetting) -> Unit) :
    RecyclerView.Adapter<DebugSettingsAdapter.ListViewHolder>() {

    private var listItems: List<DebugSetting> = ArrayList()

    fun setItems(items: List<DebugSetting>) {
        this.listItems = items
        this.notifyItemRangeChanged(0, 99)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_debug_setting, parent, false)
        return ListViewHolder(onSettingChanged, view)
    }

    override fun getItemCount(): Int {
        return listItems.size
    }

    override fun onBindViewHolder(holder: ListViewHolder, position: Int) {
        holder.setup(listItems[position])
    }


    class ListViewHolder(val listener: (item: DebugSetting) -> Unit, view: View) :
        RecyclerView.ViewHolder(view) {

        /**
         * The setting bound to this row, or null until setup runs; while it is null, a toggle
         * changes nothing and reports nothing.
         */
        private var settings: DebugSetting? = null
        private var checkBox: CheckBox
        private var label: TextView

        init {
            checkBox = view.findViewById<CheckBox>(R.id.checkBox)!!
            label = view.findViewById<TextView>(R.id.label)!!
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                settings?.value = isChecked
                settings?.let { listener(it) }
            }
        }

        fun setup(item: DebugSetting) {
            // This is assigned before the checkbox is updated, so any change callback fired by
            // that update writes to this item rather than the previously bound one.
            settings = item
            label.text = item.label
            checkBox.isChecked = item.value
        }
    }
}
