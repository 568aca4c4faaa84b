/*
 * Lists the user's favourite routes in a RecyclerView backed by the routes list in
 * FavoritesViewModel, fetched through FavoritesService. A load starts on pull-to-refresh, from
 * loadIfEmpty when the list is empty, or from refresh when the stored favourite count differs from
 * the list size. The fetch result is applied on the UI thread to the ViewModel, the adapter and
 * the loading and refresh indicators. Tapping an enabled row opens RouteDetailFragment for that
 * route.
 */
package nl.daldalin.app.ui.main.favorites;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cells.FavoritesAdapter;

import clicklisteners.RecyclerItemClickListener;

import java.util.List;

import models.route.Route;

import nl.daldalin.app.databinding.FavoritesFragmentBinding;
import nl.daldalin.app.ui.main.base.BaseFragment;
import nl.daldalin.app.ui.main.route.RouteDetailFragment;

import repository.FavoriteRepository;

import lib.favorites.FavoritesService;

public class FavoritesFragment extends BaseFragment {

    private FavoritesViewModel mViewModel;
    private FavoritesAdapter adapter;
    private FavoritesFragmentBinding binding;
    private boolean active = false;

    public static FavoritesFragment newInstance() {
        return new FavoritesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the routes list outlives view recreation.
        mViewModel = new ViewModelProvider(this).get(FavoritesViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FavoritesFragmentBinding.inflate(inflater, container, false);
        LinearLayout view = binding.getRoot();

        // The adapter starts from the ViewModel's current list, so routes fetched before a view
        // recreation show at once.
        adapter = new FavoritesAdapter(mViewModel.routes);

        binding.FavoriteRecyclerView.setHasFixedSize(true);
        binding.FavoriteRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.FavoriteRecyclerView.setAdapter(adapter);

        binding.FavoriteRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), binding.FavoriteRecyclerView,new RecyclerItemClickListener.OnItemClickListener() {
                    public void onItemClick(View view, int position) {
                        // Rows the adapter reports as disabled ignore taps; position indexes
                        // mViewModel.routes, so adapter and list must hold the same order.
                        if (adapter.isEnabled(position))
                            getParentContainer().showFragment(RouteDetailFragment.newInstance(mViewModel.routes.get(position)));
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                })
        );

        binding.swipeToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                                              @Override
                                                              public void onRefresh() {
                                                                  loadData();
                                                              }
                                                          }
        );

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    public void loadIfEmpty() {

        // The advert is shown on every call, even when no load follows.
        showRandomAdvert();

        // Loads only when the view exists and the list is null or empty. After onDestroyView the
        // binding is null, so nothing loads.
        if (mViewModel != null && binding != null && (mViewModel.routes == null || mViewModel.routes.size() == 0)) {
            loadData();
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public void refresh() {
        FavoriteRepository repo = new FavoriteRepository();
        // Compares the stored favourite count with the shown count. For example, 3 stored against
        // 2 shown triggers a reload, while equal counts skip the fetch even if the routes differ.
        int length = repo.getNumRows();
        if(mViewModel.routes.size() != length)
            loadData();
    }

    private void loadData() {
        // The loading view stays up until the fetch callback hides it.
        showLoadingView();
        FavoritesService service = new FavoritesService();
        service.getFavoriteRoutes(new FavoritesService.FavoriteRoutesCallback() {
            @Override
            public void onFetch(List<Route> routes) {

                runOnUiThread(() -> {
                    // Stored before the attachment check, so a result that arrives after detaching
                    // is kept for the next view.
                    mViewModel.routes = routes;
                    if (getContext() == null || getActivity() == null)
                        return;

                    adapter.setRoutes(routes);
                    hideLoadingView();
                    // The view may have been destroyed while the fetch ran.
                    if (binding != null) {
                        binding.swipeToRefreshLayout.setRefreshing(false);
                    }

                });
            }
        });
    }
}
