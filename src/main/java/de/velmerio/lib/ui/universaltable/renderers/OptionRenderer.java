package de.velmerio.lib.ui.universaltable.renderers;

import java.util.HashMap;

/** Renderer showing the text the map gives for a value (the value itself without one). */
public class OptionRenderer extends StringRenderer {
	private static final long serialVersionUID = 1L;
	@SuppressWarnings("rawtypes")
	private final HashMap valueToText;

	@SuppressWarnings("rawtypes")
	public OptionRenderer(HashMap valueToText) {
		this.valueToText = valueToText;
	}

	protected void setValue(Object value) {
		Object text = (null == valueToText) ? null : valueToText.get(value);
		// Values without a map entry are shown as they are, like in OptionEditor.
		super.setValue((null == text) ? value : text);
	}
}
