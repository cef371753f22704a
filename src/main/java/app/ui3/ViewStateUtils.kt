package app.ui3

import android.os.Parcelable
import android.util.SparseArray
import android.view.ViewGroup
import androidx.core.view.children

/**
 * 자식 View(+하위 View 포함)들의 계층 상태를 복원한다.
 *
 * @param childViewStates View 상태 데이터 모음(View의 상태를 복원할때 필요한 데이터다.)
 */
fun ViewGroup.restoreChildStates(childViewStates: SparseArray<Parcelable>) {
    // The map is shared by every child, so each child restores only the entries keyed by its own
    // View id.
    children.forEach { child ->
        child.restoreHierarchyState(childViewStates)
    }
}

/**
 * 자식 View(+하위 View 포함)들의 계층 상태를 저장한다.
 *
 * @return 그룹의 View 상태 데이터 모음
 */
fun ViewGroup.saveChildStates(): SparseArray<Parcelable> {
    // Children write into one array keyed by View id, so two descendants with the same id
    // overwrite each other's saved state.
    return SparseArray<Parcelable>().also { childViewStates ->
        children.forEach { child ->
            child.saveHierarchyState(childViewStates)
        }
    }
}
