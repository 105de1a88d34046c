/*
 * Abstract activity base whose public vmFactory field is filled by field injection rather than by
 * a constructor.
 */
package app.payment.model;

import app.di.viewmodel.MapViewModelFactory;

import androidx.appcompat.app.AppCompatActivity;

import javax.inject.Inject;

public abstract class BaseActivity extends AppCompatActivity {

    @Inject
    public MapViewModelFactory vmFactory;
}
