/*
 * Shows one page of the splash slider. newInstance stores a position in the arguments, onCreate
 * reads it back (0 when no arguments are set), and onViewCreated uses it as an index into the
 * image, title and subtitle lists. The title list is the splash text array with a welcome line
 * inserted at index 0.
 */
package app.auth.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import co.khal.huvon.R

import app.databinding.SplashSlideBinding

import java.util.ArrayList

class SplashSlideFragment : Fragment() {
    private var position: Int = 0
    private var _binding: SplashSlideBinding? = null
    /**
     * Throws if used before onCreateView has set the binding.
     */
    private val binding get() = _binding!!

    companion object {
        fun newInstance(position: Int): SplashSlideFragment {
            val fragment = SplashSlideFragment()
            val args = Bundle()
            args.putInt("position", position)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            position = it.getInt("position")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        _binding = SplashSlideBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val imagesList = arrayListOf(R.mipmap.ic_launcher, R.drawable.ic_structured_content,
            R.drawable.ic_splash_communication)
        val splashList = resources.getStringArray(R.array.splash_revamp_text).toList()
        val headList = ArrayList(splashList)
        // Inserting the welcome line shifts the array, so title n is array entry n-1 for n of 1 or
        // more.
        headList.add(0, String.format(getString(R.string.welcome_to), getString(com.draw.vj.R.string.app_name)))

        val splashList2 = resources.getStringArray(R.array.splash_revamp_sub_text).toList()
        val subTextList = ArrayList(splashList2)

        // position must be below 3 and below both text list sizes, otherwise an
        // IndexOutOfBoundsException is thrown.
        binding.image.setImageResource(imagesList[position])
        binding.title.text = headList[position]
        binding.subtitle.text = subTextList[position]
    }

}
