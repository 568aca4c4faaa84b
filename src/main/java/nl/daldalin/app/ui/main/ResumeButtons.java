/*
 * Shows a resume button and a stop button only while a stored active route exists and the view has
 * not been hidden with hide(). refresh() asks ActiveRouteRepository for the active route, caches
 * it in the route field and sets visibility on the main thread. Resume re-reads the stored active
 * route on a worker thread, fetches the full Route by its id and hands it to the listener. Stop
 * asks for confirmation, then clears every stored active route, sends STOP_SERVICE to
 * FollowRouteForegroundService and notifies the listener. The parent field is used without a null
 * check by both buttons, so it must be set before either is tapped.
 */
package nl.daldalin.app.ui.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import helpers.AlertHelper;
import helpers.DrawableHelper;

import models.route.Route;

import nl.daldalin.app.R;
import nl.daldalin.app.databinding.ResumeButtonsLayoutBinding;
import nl.daldalin.app.ui.main.base.BaseFragment;

import objects.ActiveRoute;

import repository.ActiveRouteRepository;
import repository.RouteRepository;

import services.api.routes.RouteService;
import services.follow_route.FollowRouteForegroundService;

public class ResumeButtons extends FrameLayout {
    public interface IResumeButtonListener {
        void onStopTapped();
        void onResumeTapped(Route route);
    }
    private ResumeButtonsLayoutBinding binding;
    public ActiveRoute route;
    public BaseFragment parent;
    public IResumeButtonListener listener;
    /**
     * An explicit hide() wins over an active route: refresh() makes the view visible only while
     * this flag is false.
     */
    private boolean isHidden = false;

    /**
     * Each constructor ends in commonInit(), so the layout is inflated and both click handlers are
     * wired however the view is created.
     */
    public ResumeButtons(Context context) {
        super(context);
        commonInit();
    }

    public ResumeButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
        commonInit();
    }

    public ResumeButtons(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        commonInit();    }

    public ResumeButtons(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        commonInit();    }

    public void hide() {
        // Posting to the main looper lets worker threads call this, as the resume thread does when
        // no active route is left.
        new Handler(Looper.getMainLooper()).post(() -> {
            isHidden = true;
            setVisibility(View.GONE);
        });
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Clearing the flag alone does not show the view; refresh() still requires a stored
            // active route.
            isHidden = false;
            refresh();
        });
    }

    public void refresh() {
        ActiveRouteRepository repository = new ActiveRouteRepository();
        repository.hasActiveRoute(new ActiveRouteRepository.HasActiveRouteCallback() {
            @Override
            public void finished(ActiveRoute route) {
                if(binding == null) return;
                // The cached route is what the stop button checks and reads its routeId from.
                ResumeButtons.this.route = route;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // For example, a stored route with isHidden false gives VISIBLE, while a
                        // stored route after hide() gives GONE, and so does no route.
                        if (route != null && !isHidden) {
                            setVisibility(View.VISIBLE);
                        } else {
                            setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    private void commonInit() {
        // Passing true for attachToRoot adds the inflated layout as a child of this FrameLayout.
        binding = ResumeButtonsLayoutBinding.inflate(LayoutInflater.from(getContext()), this, true);

        binding.resumeButton.setBackground(DrawableHelper.getButtonBackground(
                getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorContrast),
                20f,
                getContext()
        ));
        binding.resumeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                parent.showLoadingView();
                // Repository access runs off the UI thread, and it re-reads the stored route
                // instead of trusting the cached field.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ActiveRouteRepository activeRouteRepository = new ActiveRouteRepository();
                        ActiveRoute activeRoute = activeRouteRepository.first();

                        // When no active route is stored any more, the buttons are hidden and the
                        // listener gets a stop rather than a resume.
                        if(activeRoute == null) {
                            parent.hideLoadingView();
                            hide();

                            if(listener != null) {
                                listener.onStopTapped();
                            }
                            return;
                        }

                        RouteService.instance().getRouteById(activeRoute.routeId, new RouteService.IRouteDetailCallback() {
                            @Override
                            public void fetchedRoute(Route route) {
                                // The fetched route reaches the listener on the main thread.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(listener != null) {
                                            listener.onResumeTapped(route);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(Exception e) {
                                parent.hideLoadingView();
                                parent.showError(e);
                            }
                        });
                    }
                });
                thread.start();
            }
        });

        binding.stopButton.setBackground(DrawableHelper.getButtonBackground(
                getResources().getColor(R.color.dangerColor),
                getResources().getColor(R.color.dangerColor),
                20f,
                getContext()
        ));
        binding.stopButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens until refresh() has found an active route.
                if(route == null) return;
                RouteRepository routeRepository = new RouteRepository();
                // This local Route shadows the ActiveRoute field, which is why the field is
                // reached through ResumeButtons.this.
                Route route = routeRepository.firstWhere("routeId = ?", new String[]{ ResumeButtons.this.route.routeId });
                // Without a stored Route, an empty title is used so the confirmation text still
                // has a value to format.
                if(route == null) {
                    route = new Route();
                    route.title = "";
                }

                // The "no" button has a null listener, so it only dismisses the dialog.
                AlertHelper.showAlert(getContext(),
                        getResources().getString(R.string.stop_title),
                        getResources().getString(R.string.stop_text, route.title),
                        getResources().getString(R.string.stop_button_yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ActiveRouteRepository repository = new ActiveRouteRepository();
                                // Removing all stored active routes means later refreshes hide the
                                // buttons and a later resume tap takes the stop path.
                                repository.truncate();

                                setVisibility(GONE);

                                Intent intent = new Intent(parent.getContext(), FollowRouteForegroundService.class);
                                intent.setAction("STOP_SERVICE");

                                // The stop request is sent only when the parent has a container to
                                // start the service from.
                                if(parent.getParentContainer() != null) {
                                    parent.getParentContainer().startService(intent);
                                }

                                if(listener != null) {
                                    listener.onStopTapped();
                                }
                            }
                        }, getResources().getString(R.string.stop_button_no), null
                );
            }
        });

        // The first refresh makes the initial visibility match the stored state.
        refresh();
    }
}
