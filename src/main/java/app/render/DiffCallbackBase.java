/*
 * Raw DiffUtil.ItemCallback base, which RenderAdapter wraps in a typed callback for its differ.
 */
package app.render;

import androidx.recyclerview.widget.DiffUtil;

public abstract class DiffCallbackBase extends DiffUtil.ItemCallback
{
}
