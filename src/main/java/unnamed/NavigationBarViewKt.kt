/*
 * Lets a NavigationBarView link itself to a NavController by delegating to
 * NavigationUI.setupWithNavController.
 */
package unnamed

import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import com.google.android.material.navigation.NavigationBarView

fun NavigationBarView.setupWithNavController(navController: NavController) {
    NavigationUI.setupWithNavController(this, navController)
}
