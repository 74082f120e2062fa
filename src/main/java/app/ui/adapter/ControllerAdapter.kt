package app.ui.adapter

import androidx.recyclerview.widget.RecyclerView

class ControllerAdapter(private val controllers: Map<Class<out Any>, ViewDelegate<*, *>>):
    ViewDelegate.DelegateFactory {
    /**
     * View types are positions in this key list; data whose exact class is not a key gets -1.
     */
    private val controllerClasses = controllers.keys.toList()

    override fun getViewType(data: Any): Int {
        return controllerClasses.indexOf(data::class.java)
    }

    override fun createDelegate(viewType: Int): ViewDelegate<Any, RecyclerView.ViewHolder> {
        return controllers[controllerClasses[viewType]] as ViewDelegate<Any, RecyclerView.ViewHolder>
    }

}
