/*
 * A clickable settings row that binds its layout once, then reads title, description and checkable
 * from XML attributes to decide what is shown. Clicks on the row go to itemClickListener, and
 * checkbox changes pass through onCheckedChanged to checkBoxChangedListener; setCheckedSilently
 * changes the box without reaching that listener. The public setters replace texts, switch the
 * enabled state and set the check after inflation.
 */
package com.evsanor.pressreader.android.settings.ui.view

import android.content.Context
import android.content.res.TypedArray
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.databinding.LayoutSettingsItemBinding
import com.evsanor.gazette.android.R.styleable as StyleableAttributes

class SettingsItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = DEFAULT_INT
) :
    FrameLayout(context, attrs, defStyle), CompoundButton.OnCheckedChangeListener {
    /**
     * Must stay above init, because initializers and init blocks run in declaration order and
     * setupAttributes reads binding.
     */
    private val binding =
        LayoutSettingsItemBinding.inflate(LayoutInflater.from(context), this)

    init {
        isClickable = true
        isFocusable = true
        setBackgroundResource(R.drawable.bg_settings_item)
        setupAttributes(attrs)
        // The lambda reads itemClickListener at click time, so a listener set after construction
        // still fires.
        setOnClickListener { itemClickListener?.invoke() }
    }

    private var checkBoxChangedListener: ((Boolean) -> Unit)? = null
    var itemClickListener: (() -> Unit)? = null
        private set

    fun setCheckBoxChangedListener(listener: ((Boolean) -> Unit)?) {
        checkBoxChangedListener = listener
    }

    fun setItemClickListener(listener: (() -> Unit)?) {
        itemClickListener = listener
    }

    /**
     * Does nothing when attrs is null, as for a view built in code; then no text is set and no
     * view is hidden here.
     */
    private fun setupAttributes(attrs: AttributeSet?) {
        attrs?.let {
            val styledAttributes: TypedArray = context.obtainStyledAttributes(
                it,
                StyleableAttributes.SettingsItemView
            )
            styledAttributes.let {
                // Styleable indices are read by name: checkable, description, title
                val titleResId = it.getResourceId(StyleableAttributes.SettingsItemView_title, 0)

                // A resource id of 0 means the attribute is absent, so the title is hidden instead
                // of showing empty text.
                if (titleResId != 0) {
                    binding.tvTitle.visibility = View.VISIBLE
                    binding.tvTitle.text = context.getString(titleResId)
                } else {
                    binding.tvTitle.visibility = View.GONE
                }

                val descriptionResId = it.getResourceId(StyleableAttributes.SettingsItemView_description, 0)

                if (descriptionResId != 0) {
                    binding.tvDescription.visibility = View.VISIBLE
                    binding.tvDescription.text = context.getString(descriptionResId)
                } else {
                    binding.tvDescription.visibility = View.GONE
                }

                // Without checkable the box is hidden and gets no listener; with it, every change
                // is routed through onCheckedChanged.
                val hasCheckBox = it.getBoolean(StyleableAttributes.SettingsItemView_checkable, false)

                if (hasCheckBox) {
                    binding.checkbox.setOnCheckedChangeListener(this)
                } else {
                    binding.checkbox.visibility = View.GONE
                }

                // Only a checkbox row with no description gets this padding: margin_0x5 top and
                // bottom, margin_2x left and right on llContainer.
                if (hasCheckBox && descriptionResId == 0) {
                    val verticalPad = resources.getDimensionPixelOffset(R.dimen.margin_0x5)
                    val horizontalPad = resources.getDimensionPixelOffset(R.dimen.margin_2x)
                    binding.llContainer.setPadding(horizontalPad, verticalPad, horizontalPad, verticalPad)
                }
                // Recycled after the last read; the TypedArray must not be used after this.
                it.recycle()
            }
        }
    }

    /**
     * The row's click listener stays attached; only clickability, focusability and the enabled
     * state of the three child views change.
     */
    fun setSettingEnabled(enabled: Boolean) {
        isClickable = enabled
        isFocusable = enabled
        binding.tvDescription.isEnabled = enabled
        binding.tvTitle.isEnabled = enabled
        binding.checkbox.isEnabled = enabled
    }

    fun setChecked(isChecked: Boolean) {
        binding.checkbox.isChecked = isChecked
    }

    /**
     * Runs for both user and programmatic changes, except inside setCheckedSilently.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        checkBoxChangedListener?.invoke(isChecked)
    }

    fun setTitle(title: String) {
        binding.tvTitle.visibility = View.VISIBLE
        binding.tvTitle.text = title
    }

    /**
     * Null hides the description instead of showing empty text; the Spanned overload below does
     * the same while keeping the spans.
     */
    fun setDescription(description: String?) {
        if (description == null) {
            binding.tvDescription.visibility = View.GONE
        } else {
            binding.tvDescription.visibility = View.VISIBLE
            binding.tvDescription.text = description
        }
    }

    fun setDescription(description: Spanned?) {
        if (description == null) {
            binding.tvDescription.visibility = View.GONE
        } else {
            binding.tvDescription.visibility = View.VISIBLE
            binding.tvDescription.text = description
        }
    }

    /**
     * Always shows the view; descriptionRes must be a valid string resource id, because
     * setText(Int) looks it up.
     */
    fun setDescription(descriptionRes: Int) {
        binding.tvDescription.visibility = View.VISIBLE
        binding.tvDescription.setText(descriptionRes)
    }

    /**
     * Removes the listener around the change so checkBoxChangedListener is not called, then
     * reattaches this; the listener is attached afterwards even if the row was not declared
     * checkable.
     */
    fun setCheckedSilently(checked: Boolean) {
        binding.checkbox.setOnCheckedChangeListener(null)
        binding.checkbox.isChecked = checked
        binding.checkbox.setOnCheckedChangeListener(this)
    }

    companion object {
        private const val DEFAULT_INT = 0
    }
}
